/*
 * Computes MD5 digests of strings, byte arrays and files and renders each as a 32-character
 * uppercase hexadecimal string, returning null when hashing fails. The string and path overloads
 * delegate to the byte-array and File versions, and both hex loops encode the same way.
 */
package com.evnelix.proxy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5 {
	/**
	 * Encodes with the platform default charset via getBytes, so the same text can hash
	 * differently where defaults differ; a null argument ends in the swallowed exception and a
	 * null result.
	 */
	public static String toMD5(String wantToMD5) 
	{
		String ret = null;
		try
		{
			ret = toMD5(wantToMD5.getBytes());
		}
		catch(Exception e)
		{

		}
		return ret;
	}
	public static String toMD5(byte[] wantToMD5) {
		String ret = null;

		try {
			MessageDigest originwithMD5 = MessageDigest.getInstance("MD5");
			originwithMD5.update(wantToMD5);

			byte[] M = originwithMD5.digest();

			char Digit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
					'A', 'B', 'C', 'D', 'E', 'F' };
			ret = "";
			char[] ob = new char[2];
			for (int i = 0; i < M.length; i++) {
				// The byte is sign-extended to int before the shift, so the mask keeps only the
				// high nibble: 0xA7 becomes 0xFFFFFFA7, >>> 4 and & 0x0F give 0xA, then the low
				// nibble 7 follows, producing "A7".
				ob[0] = Digit[(M[i] >>> 4) & 0X0F];
				ob[1] = Digit[M[i] & 0X0F];
				ret += new String(ob);
			}
		} catch (Exception e) {
			ret = null;
		}

		return ret;
	}

	public static String getFileMD5(File file) {
		String ret = null;
		
		// Missing paths and directories skip hashing entirely and return null.
		if (file.exists()&&file.isFile()) 
		{
			FileInputStream in = null;
			byte[] buffer = new byte[4096];
			int len;

			try 
			{
				MessageDigest digest = MessageDigest.getInstance("MD5");

				in = new FileInputStream(file);
				
				// Reads at most 1024 bytes per pass and hashes only the len bytes actually read.
				while ((len = in.read(buffer, 0, 1024)) != -1) 
				{
					digest.update(buffer, 0, len);
				}

				{
					char Digit[] = { '0', '1', '2', '3', '4', '5', '6', '7',
							'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

				byte[] M = digest.digest();
				ret = "";
				char[] ob = new char[2];
				for (int i = 0; i < M.length; i++) 
				{
					ob[0] = Digit[(M[i] >>> 4) & 0X0F];
					ob[1] = Digit[M[i] & 0X0F];
					ret += new String(ob);
				}
				}
			} 
			catch (Exception e) 
			{
				ret = null;
			}
			finally
			{
			    try
			    {
			        in.close();
			    }
			    catch(Exception e)
			    {
			        
			    }
			}
			
		}

		return ret;
	}

	public static String getFileMD5(String filepath) 
	{
		String ret = null;
		
		try
		{
			File tempFile = new File(filepath);
			ret = getFileMD5(tempFile);
		}
		catch(Exception e)
		{
			
		}
		return ret;
	}
}
