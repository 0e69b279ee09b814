/*
 * Derives an entity name from a field name by cutting a suffix matched case-insensitively: PartyID
 * loses ID to give Party, and PartyUp1 loses Up1 to give Party.
 */
package com.calrenor.partystatistics.utils;

public class EntityUtils {
	private EntityUtils() {
	}

	/**
	 * 将属性名更换到实体名
	 * 以"ID"结尾属性，如：PartyID，直接去掉 "ID"
	 * 以"Up"结尾属性，如：PartyUp1，需要去掉 "Up1"
	 *
	 * @param entityFieldName 实体字段名
	 * @return 实体名
	 */
	public static String parseEntityCode(String entityFieldName) {
		String fieldUpperName = entityFieldName.toUpperCase();

		if (fieldUpperName.endsWith("ID")) {
			return entityFieldName.substring(0, fieldUpperName.length() - "ID".length());
		} else if (fieldUpperName.endsWith("UP1") || fieldUpperName.endsWith("UP2") || fieldUpperName.endsWith("UP3") || fieldUpperName.endsWith("UP4")) {
			return entityFieldName.substring(0, fieldUpperName.length() - "UP1".length());
		}
		// Any other name still loses its last three characters; such names shorter than three
		// characters throw StringIndexOutOfBoundsException.
		return entityFieldName.substring(0, fieldUpperName.length() - 3);
	}
}
