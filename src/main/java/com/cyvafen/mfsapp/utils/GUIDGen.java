/*
 * Builds a 100-character token, each character drawn by SecureRandom from 62 letters and digits.
 */
package com.cyvafen.mfsapp.utils;

import java.security.SecureRandom;

public class GUIDGen {
	public static String getNew(){
		StringBuilder out = new StringBuilder(100);
		final String srcGUID = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		
		final SecureRandom r = new SecureRandom();
		for(int i =0;i<100;i++){
			out.append(srcGUID.charAt(r.nextInt(srcGUID.length())));	
		}
		
		return out.toString();
	}

}
