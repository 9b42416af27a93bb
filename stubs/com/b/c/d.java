// Stand-in for a promo and rating SDK (not served here): where the app puts its promo ad unit.
package com.b.c;

public class d {
	public static String a;
}
