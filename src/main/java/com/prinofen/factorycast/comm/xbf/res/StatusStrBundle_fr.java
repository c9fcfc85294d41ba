/*
 * French translations of the status-code messages. ResourceBundle.getBundle picks this class for a
 * French locale and falls back to the base StatusStrBundle for any key it does not define.
 */
package com.prinofen.factorycast.comm.xbf.res;

import java.util.ListResourceBundle;

public class StatusStrBundle_fr extends ListResourceBundle
{
	/**
	 * ListResourceBundle loads these pairs into a map the first time a key is requested. A
	 * duplicate key would let the later row win, and a null key would make the load fail; here
	 * every key is distinct. The "defStatusMsg" pattern "Erreur {0}" keeps the {0} slot of
	 * MessageFormat syntax, so formatting it with 506 gives "Erreur 506".
	 */
	private static final Object[][] strings=
	{
		{"defStatusMsg", "Erreur {0}"},

		/*PLC software error codes:*/
		  {"1","L'objet est accessible seulement en lecture" },
		  {"2","L'objet est en dehors des limites admissibles" },
		  {"3","Le nombre de bits à lire n'est pas multiple de 8" },
		  {"4","L'objet PL7 n'existe pas" },
		  {"5","Dépassement de la mémoire tampon de réponse" },
		  {"6","Valeur non valide à l'écriture" },
		  {"7","Accès illégal d'objet" },
		  {"8","Accès temporairement refusé" },
		  {"9","Demande d'un nombre nul d'objets" },


		/*network error codes:*/
		  {"102","Erreur d'échange" },
		  {"104","Objet inaccessible" },
		  {"106","Objet inaccessible au module TOR " },
		  {"107","Un autre échange est en cours" },
		  {"108","L'objet n'existe pas" },
		  {"109","Erreur de lecture" },
		  {"111","La sauvegarde n'est pas autorisée" },

		 /*communication errors codes:*/
		  {"501","Les ressources du processeur sont insuffisantes" },
		  {"502","Les ressources de la ligne sont insuffisantes" },
		  {"504","Erreur sur la ligne" },
		  {"505","Longueur incorrecte" },
		  {"506","Erreur de la voie de communication" },
		  {"507","Adresse non valide" },
		  {"508","Erreur de l'application" },
		  {"511","Ressource de système absente" },
		  {"514","Destination absente" },
		  {"515","Erreur de routage ou canal non configuré" },
		  {"517","Format d'adresse non supporté" },
		  {"518","Ressources à la destination sont presque épuisées" },
		  {"520","Connexion non valide" },
		  {"521","Ressources de la voie locale presque épuisées" },
		  {"522","Accès non autorisé" },
		  {"523","Mauvaise configuration du réseau" },

		 /*and the 0 (OK) code:*/
		  {"0","OK"}
	};
	/**
	 * Returns the list of strings.
	 *
	 * @return Object[][]
	 */
	public Object[][] getContents() 
	{
		// Hands ListResourceBundle the static table itself; no copy is made.
		return strings;
	}
}
