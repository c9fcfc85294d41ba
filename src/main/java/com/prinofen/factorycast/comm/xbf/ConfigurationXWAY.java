/*
 * Reads the XWAY destination and source addresses and a scan count from a text resource at a URL.
 * Lines are split on spaces and scanned for DEST, SOURCE or SCAN keywords, and later lines
 * override earlier ones. When the resource length is unknown, fixed default addresses are used
 * instead.
 */
package com.prinofen.factorycast.comm.xbf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

class ConfigurationXWAY {

    AddressXWAY dest, source;
    int scansNumber;

    ConfigurationXWAY(URL source) throws Exception {

        URLConnection conn = source.openConnection();
        
        // A length of 0 still takes the reading branch, leaving dest, source and scansNumber
        // unset.
        if (conn.getContentLength()!= -1){ //and there was something in the file
            BufferedReader reader = new BufferedReader (new InputStreamReader(conn.getInputStream()));

            //reading of the entire configuration file
            String lineText;
            String token;
            
            try {
            while((lineText = reader.readLine()) != null) {
                lineText = lineText.trim();
                if (lineText!=null && lineText.length()>0) {

                    // Keywords match in any case but need a separate "=": "DEST = 1.5" sets dest,
                    // while "DEST=1.5" is a single token and is skipped. A keyword ending a line
                    // makes nextToken throw, aborting construction.
                    StringTokenizer tokens = new StringTokenizer(lineText," ");

                    while(tokens.hasMoreTokens()) {
                        token = tokens.nextToken();
                        if (token.toUpperCase().equals("DEST")){
                            if ((tokens.nextToken()).equals("=")){
                                this.dest = AddressXWAY.parse(tokens.nextToken());
                            }
                        }
                        else {
                            if (token.toUpperCase().equals("SOURCE")){
                                if ((tokens.nextToken()).equals("=")){
                                    this.source = AddressXWAY.parse(tokens.nextToken());
                                }
                            }
                            else {
                                if (token.toUpperCase().equals("SCAN")){
                                    if ((tokens.nextToken()).equals("=")){
                                        try{
                                            // A non-numeric scan value is ignored, leaving the
                                            // earlier value or 0.
                                            scansNumber = Integer.parseInt(tokens.nextToken());
                                        }
                                        catch(Exception e){
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            } finally {
                reader.close();
            }
        }
        else{
         //current version does not manage the gate number.
         String stringDest = "1.1";
         this.dest = AddressXWAY.parse(stringDest);
         String stringSource = "1.63";

         //Construction of the source module
         this.source = AddressXWAY.parse(stringSource);

         // Here source is the URL parameter, which shadows the field, so the message shows the
         // location that was tried.
         System.out.println("Could not connect to XWAY configuration file : [" + source + "]");
         System.out.println("USE DEFAULT ADRESS XWAY dest: " + stringDest + " source: " + stringSource);
        }
   }
}
