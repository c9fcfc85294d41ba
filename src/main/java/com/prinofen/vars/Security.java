/*
 * Stores four credential strings given at construction, and writeFile writes them to three files
 * in the working directory: the HTTP username and password on two lines of userlist.dat, the
 * password to password.rde, and the config password, ROT-13 encoded, to config.pwd. RotInput
 * shifts each ASCII letter 13 places within its case through rot13, and main prints that result
 * for one argument.
 */
package com.prinofen.vars;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Security {

	private String HTTPUsername;
	private String HTTPPassword;
	private String Password;
	private String configPassword;

	public Security(final String HTTPName, final String HTTPPswd, final String PswrdInput, final String configPWD)
	{
		HTTPUsername = HTTPName;
		HTTPPassword = HTTPPswd;
		Password = PswrdInput;
		configPassword = configPWD;
	}
	
	public void writeFile() throws IOException
	{
		// FileWriter creates or truncates each file, so every call replaces earlier contents.
		PrintWriter outfile = new PrintWriter(new FileWriter((System.getProperty("user.dir") + File.separator + "userlist" + ".dat")));
		writeUserData(outfile);
		outfile.close();
		
			outfile = new PrintWriter(new FileWriter((System.getProperty("user.dir") + File.separator + "password" + ".rde")));
			writePWData(outfile);
			outfile.close();
			
			outfile = new PrintWriter(new FileWriter((System.getProperty("user.dir") + File.separator + "config" + ".pwd")));
			writeConfigData(outfile);
			outfile.close();
	}
	
	public static String RotInput(String str) //This is our Rot-13 algorithm
    {
        StringBuffer value = new StringBuffer(str);
        int i;
        for (i = 0; i < value.length(); i++) {
       	 value.setCharAt(i, rot13(value.charAt(i)));
        }
		return value.toString();
    }
	
	/**
	 * Upper case is checked first; a shifted capital stays within 'A'..'Z', so the lower-case test
	 * cannot fire on it. Example: 'N' (78) + 13 = 91 > 'Z' (90), minus 26 gives 'A'.
	 */
	private static char rot13(char c)
    {
		if (c >= 'A' && c <= 'Z') {
		    c += 13;
		    if (c > 'Z')
			c -= 26;
		}
		if (c >= 'a' && c <= 'z') {
		    c += 13;
		    if (c > 'z')
			c -= 26;
		}
		return c;
    }
	
	private void writeUserData(PrintWriter out) throws IOException //This private method will write our user data to a data file
	{
	out.println(HTTPUsername);
	out.println(HTTPPassword);
	}
	
	private void writePWData(PrintWriter out) throws IOException
	{
		// print adds no line break, so the file holds exactly the password.
		out.print(Password);
	}
	private void writeConfigData(PrintWriter out) throws IOException
	{
		// Running RotInput on the stored text gives the config password back.
		out.print(RotInput(configPassword));
	}

	public static void main(String[] args) {
		// Needs at least one argument.
		System.out.println(RotInput(args[0]));

	}
}
