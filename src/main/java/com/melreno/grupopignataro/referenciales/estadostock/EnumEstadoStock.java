/*
 * Defines three fixed stock states, and their order sets each constant's ordinal.
 */
package com.melreno.grupopignataro.referenciales.estadostock;

public enum EnumEstadoStock {
	STOCK,
	PENDIENTE,
	INGRESADA
}
