/*
 * Spanish-locale counterpart of the other FTPStrBundle tables, mapping each error code's decimal
 * string to its message text for lookup through ResourceBundle.getString. Keys cover two bands,
 * 500 to 553 and 600 to 629, and the same key set appears in the German, French and Italian
 * tables, so a code resolves in every one of these locales or in none of them.
 */
package com.prinofen.ftpsession.res;

import java.util.ListResourceBundle;

// Spanish
public class FTPStrBundle_es extends ListResourceBundle {
    /**
     * Message text is used verbatim, trailing spaces included: the 501 and 607 texts end in a
     * space, so FtpSessionException(501, bundle, "TYPE") produces a message with a space before ":
     * TYPE". Rows may be reordered freely, since lookup goes by key.
     */
    static final Object[][] contents= {
				{ "500", "Error de sintaxis, comando desconocido"},
				{ "501", "Error de sintaxis en los parámetros o argumentos "},
				{ "502", "Comando no implementado"},
				{ "503", "Secuencia incorrecta de comandos"},
				{ "504", "Comando no implementado para ese parámetro"},
				{ "530", "No inició la sesión"},
				{ "532", "Necesita una cuenta para guardar los archivos"},
				{ "550", "Acción solicitada no considerada"},
				{ "551", "Acción solicitada anulada: tipo de página desconocido"},
				{ "552", "Acción de archivo solicitada anulada"},
				{ "553", "Acción solicitada no considerada"},
				{ "600", "Host desconocido"},
				{ "601", "La conexión a host falló"},
				{ "602", "Instalación del flujo de entrada o salida falló"},
				{ "603", "Falló el comando, no se puede leer desde el flujo de entrada"},
				{ "604", "Falló el comando, formato de número incorrecto"},
				{ "605", "Falló el comando, el índice de cadena excede los límites"},
				{ "606", "Código de respuesta no válido"},
				{ "607", "Deberá introducir un nombre de usuario "},
				{ "608", "Verifique el nombre de usuario"},
				{ "609", "Falla de comunicación"},
				{ "610", "Falló el comando PWD"},
				{ "611", "Falló la lista de archivos borrados"},
				{ "612", "No se puede borrar el directorio"},
				{ "613", "No se puede crear el directorio"},
				{ "614", "No se puede cambiar el directorio"},
				{ "615", "No se puede cambiar el modo de transferencia"},
				{ "617", "No se puede borrar el archivo"},
				{ "618", "No se puede abrir la conexión de datos"},
				{ "619", "Falló el comando del usuario"},
				{ "620", "Se espera recibir del servidor una respuesta sobre el cierre de la conexión de datos"},
				{ "621", "No se puede crear un flujo de entrada con búfer"},
				{ "622", "No se puede crear un flujo de salida con búfer"},
				{ "623", "Falló el comando de eliminación del archivo"},
				{ "624", "No se puede crear un zócalo de servidor"},
				{ "625", "No se puede crear un lector de búfer"},
				{ "626", "No se puede cerrar el zócalo del servidor"},
				{ "627", "La solicitud de lectura expiró, verifique el hardware o las pilas de protocolos"},
				{ "628", "Falló el comando literal"},
				{ "629", "No se puede cambiar el nombre al archivo"}
	};

    /**
     * ListResourceBundle pulls these pairs into its own lookup table; the array handed over is the
     * static one, returned without copying.
     */
    public Object[][] getContents() { return contents; }
}
