package com.prinofen.factorycast.comm.xbf;

/** 
 * Valeurs brutes d'un objet XBF (statistiques Ethernet d'un module)
 */

public class ObjectValues {

	protected int[] values;
	protected int index; //prochaine position

	// offset de specifications des differentes informations

	/** offset de specification de l'adresse mac */
	protected static final int MAC_INDEX=0;

	/** nombre d'octets contigus */
	protected static final int MAC_SIZE=6;

	/** offset de specification du status*/
	protected static final int STATUS_INDEX=8;

	/** taille de l'identification */
	protected static final int STATUS_SIZE=2;

	/** offset de specification du numero de rack contenant le produit FCN*/
	protected static final int RACK_INDEX=10;

	/** taille de l'identification */
	protected static final int RACK_SIZE=1;

	/** offset de specification du numero de module contenant le produit FCN*/
	protected static final int MODULE_INDEX=11;

	/** taille de l'identification */
	protected static final int MODULE_SIZE=1;

	/** offset de specification du compteur d'IT de reception de paquet Ethernet*/
	protected static final int RCV_IT_INDEX=12;

	/** taille de l'identification */
	protected static final int RCV_IT_SIZE=4;

	/** offset de specification du numero d'IT d'emission  de paquet Ethernet*/
	protected static final int XMT_IT_INDEX=16;

	/** taille de l'identification */
	protected static final int XMT_IT_SIZE=4;

	/** offset de specification du compteur d'erreurs de timeout en emission de paquet Ethernet*/
	protected static final int XMT_TO_ERR_INDEX=20;

	/** taille de l'identification */
	protected static final int XMT_TO_ERR_SIZE=4;

	/** offset de specification du compteur d'erreurs de collision en reception de paquet Ethernet*/
	protected static final int COL_ERR_INDEX=24;

	/** taille de l'identification */
	protected static final int COL_ERR_SIZE=4;

	/** offset de specification du compteur d'erreurs de paquet manquant en reception de paquet Ethernet*/
	protected static final int MISS_PKT_ERR_INDEX=28;

	/** taille de l'identification */
	protected static final int MISS_PKT_SIZE=4;

	/** offset de specification du compteur d'erreurs de memoire en reception de paquet Ethernet*/
	protected static final int MEM_ERR_INDEX=32;

	/** taille de l'identification */
	protected static final int MEM_ERR_SIZE=4;

	/** offset de specification du compteur d'erreurs de reset du driver en reception de paquet Ethernet*/
	protected static final int NB_DRV_RST_INDEX=36;

	/** taille de l'identification */
	protected static final int NB_DRV_RST_SIZE=4;

	/** offset de specification du compteur d'erreurs de trame en reception de paquet Ethernet*/
	protected static final int FRM_ERR_INDEX=40;

	/** taille de l'identification */
	protected static final int FRM_ERR_SIZE=4;

	/** offset de specification du compteur d'erreurs d'overflow en reception de paquet Ethernet*/
	protected static final int OVF_ERR_INDEX=44;

	/** taille de l'identification */
	protected static final int OVF_ERR_SIZE=4;

	/** offset de specification du compteur d'erreurs de controlede redondance (CRC) en reception de paquet Ethernet*/
	protected static final int CRC_ERR_INDEX=48;

	/** taille de l'identification */
	protected static final int CRC_ERR_SIZE=4;

	/** offset de specification du compteur d'erreurs de buffer en reception de paquet Ethernet*/
	protected static final int RCV_BUF_ERR_INDEX=52;

	/** taille de l'identification */
	protected static final int RCV_BUF_ERR_SIZE=4;

	/** offset de specification du compteur d'erreurs de buffer en emission de paquet Ethernet*/
	protected static final int SND_BUF_ERR_INDEX=56;

	/** taille de l'identification */
	protected static final int SND_BUF_ERR_SIZE=4;

	/** offset de specification du compteur d'erreurs de SiloUDF en emission de paquet Ethernet*/
	protected static final int SILO_UDF_INDEX=60;

	/** taille de l'identification */
	protected static final int SILO_UDF_SIZE=4;

	/** offset de specification du compteur d'erreurs de Late collision en emission de paquet Ethernet*/
	protected static final int LATE_COL_INDEX=64;

	/** taille de l'identification */
	protected static final int LATE_COL_SIZE=4;

	/** offset de specification du compteur d'erreurs de porteuse en emission de paquet Ethernet*/
	protected static final int LOST_CARR_INDEX=68;

	/** taille de l'identification */
	protected static final int LOST_CARR_SIZE=4;

	/** offset de specification du compteur d'erreurs de Retry en emission de paquet Ethernet*/
	protected static final int RETRY_INDEX=72;

	/** taille de l'identification */
	protected static final int RETRY_SIZE=4;


	/** construction de la structure d'objet */
	ObjectValues( int size) {
		values = new int[size];
		index = 0;
	} 

	/** ajout de donnee */
	int add(int _i) {
		values[index] = _i < 0 ? 256 + _i : _i;

		return index++;
	}
 
	/** recuperation de donnee */
	int get(int _i) {
		return values[_i];
	}

	public int getSize() {
		return values.length;
	}

	public String toString() {

		String _result = "ObjectValues: (lg=" + index + ")";

		for (int _i = 0; _i < index; _i++ )
			_result += " [" + _i + "," + values[_i] + "]";

		return _result;

	}


	public String getMacAddress()
	{
		String result="";
		int i;
		for(i=MAC_INDEX;i<(MAC_INDEX+MAC_SIZE);i++)
			result+=(values[i]<0x10?"0":"")+Integer.toHexString(values[i])+" ";	
		return result;
	}

	public String getStatus()
	{
		String result="";	
		switch(extractIntValue(STATUS_INDEX,STATUS_SIZE))
		{
		case 0:
			result="ETH_STATUS_DOWN";
		break;
		case 1:
			result="ETH_STATUS_10MB";
		break;
		case 2:
			result="ETH_STATUS_100MB";
		break;
		default:
			result="ETH_DEFAULT_STR";
		break;	
		}
		return result;
	}

	public int getRack()
	{
		return extractIntValue(RACK_INDEX,RACK_SIZE);
	}	

	public int getModule()
	{
		return extractIntValue(MODULE_INDEX,MODULE_SIZE);
	}	

	public int getRCVInterrupts()
	{
		return extractIntValue(RCV_IT_INDEX,RCV_IT_SIZE);
	}

	public int getXMTInterrupts()
	{
		return extractIntValue(XMT_IT_INDEX,XMT_IT_SIZE);
	}	

	public int getXMTTimeoutErrors()
	{
		return extractIntValue(XMT_TO_ERR_INDEX,XMT_TO_ERR_SIZE);
	}	

	public int getCollisionErrors()
	{
		return extractIntValue(COL_ERR_INDEX,COL_ERR_SIZE);
	}	

	public int getMissingPacketErrors()
	{
		return extractIntValue(MISS_PKT_ERR_INDEX,MISS_PKT_SIZE);
	}	

	public int getMemoryErrors()
	{
		return extractIntValue(MEM_ERR_INDEX,MEM_ERR_SIZE);
	}	

	public int getDriverRestartedNumber()
	{
		return extractIntValue(NB_DRV_RST_INDEX,NB_DRV_RST_SIZE);	
	}	

	public int getFrameErrors()
	{
		return extractIntValue(FRM_ERR_INDEX,FRM_ERR_SIZE);	
	}	

	public int getOverflowErrors()
	{
		return extractIntValue(OVF_ERR_INDEX,OVF_ERR_SIZE);	
	}	

	public int getCRCErrors()
	{
		return extractIntValue(CRC_ERR_INDEX,CRC_ERR_SIZE);	
	}	

	public int getRCVBufferErrors()
	{
		return extractIntValue(RCV_BUF_ERR_INDEX,RCV_BUF_ERR_SIZE);	
	}	

	public int getSNDBufferErrors()
	{
		return extractIntValue(SND_BUF_ERR_INDEX,SND_BUF_ERR_SIZE);	
	}	

	public int getSiloUnderflow()
	{
		return extractIntValue(SILO_UDF_INDEX,SILO_UDF_SIZE);	
	}	

	public int getLateCollision()
	{
		return extractIntValue(LATE_COL_INDEX,LATE_COL_SIZE);	
	}	

	public int getLostCarrier()
	{
		return extractIntValue(LOST_CARR_INDEX,LOST_CARR_SIZE);	
	}	

	public int getRetry()
	{
		return extractIntValue(RETRY_INDEX,RETRY_SIZE);	
	}




	/** lecture d'un entier big-endian de size octets a partir de offset */
	protected int extractIntValue(int offset, int size)
	{
		int result=0;
		try{
		switch(size)
			{
				case 1:
					result=values[offset];
				break;
				case 2:
					result=values[offset]*256+values[offset+1];
				break;
				case 4:
					result=values[offset+3]+256*(values[offset+2]+256*(values[offset+1]+256*values[offset+0]));
				break;
			};
		}
		catch(Exception ex)
			{
			System.out.println("Exception! pb in extract int value.");
			result=0;
			}
			return result;
	}	
}
