/*
 * Describes one person linked to a book by an ORID, a role code and a locale, with a name set
 * afterwards through setName.
 */
package cn.tallenix.xbook;

import java.util.Locale;

public class Person {
	/**
	 * Role codes stored in role and read back by getRole.
	 */
	public static final int ROLE_OTHERS = 0; 
	public static final int ROLE_FIRST_AUTHOR =1;
	public static final int ROLE_SECONDARY_AUTHOR = 2;
	public static final int ROLE_COMPILER =3;
	public static final int ROLE_INTERPRETER =4;
	public static final int ROLE_ILLUSTRATOR =5;
	public static final int ROLE_NARRATOR =6;
	public static final int ROLE_CHIEF_EDITOR =7;
	public static final int ROLE_EDITOR =8;
	private ORID id;
	private String name;
	private int role;
	private Locale locale;
	public Person(ORID id, Locale loc, int role){
		this.id = id;
		this.role = role;
		this.locale = loc;
	}
	
	/**
	 * Leaves role at 0, which is ROLE_OTHERS, and leaves locale and name null.
	 */
	public Person(ORID id){
		this.id = id;
	}
	
	public ORID getId() {
		return id;
	}	
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public Locale getLocale() {
		return locale;
	}	
	
	public int getRole() {
		return role;
	}		
}
