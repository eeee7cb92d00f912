/*
 * Holds one friend's id, name and picture URL, as filled by FacebookPlugin.
 */
package com.selnoren.funm.platform;

class UserData{
	String id;
	String name;
	String picture;
}
