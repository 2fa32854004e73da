/*
 * Holds the French labels of vehicle and disability types; for example, "Utilitaire" at index 2 is
 * type id 3.
 */
package com.bralabex.ass.manager;

/**
 * Labels of the fixed lists; the type id sent to the server is the position + 1
 */
public class MappingManager {

	public static final String[] typeVehicule = { "Voiture", "Moto", "Utilitaire", "Camping-car" };

	public static final String[] typeDisability = { "Handicap moteur", "Handicap visuel",
			"Handicap auditif", "Handicap mental" };
}
