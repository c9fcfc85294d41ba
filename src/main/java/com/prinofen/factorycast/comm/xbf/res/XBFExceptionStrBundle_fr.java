/*
 * French texts for the exception keys, chosen by ResourceBundle.getBundle for a French locale,
 * with the base bundle as parent.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class XBFExceptionStrBundle_fr extends ListResourceBundle
{
	/**
	 * These keys match the base bundle's ten one for one, so every key resolves here without
	 * reaching the parent.
	 */
	private static final Object[][] strings = 
	{
		{"MBAP","MBAP"},
		{"EOFMBAP","Fin de fichier inattendue pendant la lecture de l'en-tête MBAP" },
		{"IncompleteMBAP","En-tête MBAP incomplète" },
		{"XWAY","XWAY"},
		{"CPUResource","Ressources du processeur insuffisantes " },
		{"AddressError","Adresse non valide" },
		{"UNITE","UNITE"},
		{"NegativeResponse","Demande UNITE refusée" },
		{"BadResponse","Réponse UNITE inattendue" },
		{"IncorrectNumberOfObjects","Le nombre d'objets de la réponse est incorrect" },
	};
	/**
	 * Returns the list of strings.
	 *
	 * @return Object[][]
	 */
	public Object[][] getContents() 
	{
		return strings;
	}
}
