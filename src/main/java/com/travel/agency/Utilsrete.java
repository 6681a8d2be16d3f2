/*
 * Static helpers that turn bytes into hex text, read a whole file into a String, and look up this
 * device's MAC or IP address from the interfaces that NetworkInterface reports. The methods keep
 * no state and none calls another, so each can be used alone. The two address lookups swallow
 * every exception and report failure as an empty string, while the file reader lets open and read
 * errors propagate.
 */
package com.travel.agency;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Utilsrete {
	

 
    /**
     * Masking with 0xff maps each byte to 0..255 so negative bytes don't print as a sign-extended
     * int, and values under 16 get a leading zero; for example {-1, 5} gives FF then 05, so FF05.
     */
    public static String bytesToHex(byte[] bytes) {
    final StringBuilder hexString = new StringBuilder();
    for (int i=0; i<bytes.length; i++) {
        int x = bytes[i] & 0xff;
        if (x < 0x10) {
            hexString.append("0");
        }
        hexString.append(Integer.toHexString(x).toUpperCase());
    }
    return hexString.toString();
}
    


  
    
	/**
	 * A null str throws inside the try and comes back as null rather than as an exception.
	 */
	public static byte[] getUTF8Bytes(String str) { try { return str.getBytes("UTF-8"); } catch (Exception ex) { return null; } }
	
	/**
	 * Reads the file into memory in 1024-byte chunks; when the first chunk starts with the EF BB
	 * BF mark, those three bytes are dropped and the text is decoded as UTF-8, otherwise the
	 * platform default charset is used.
	 */
	public static String loadFileAsString(String filePath) throws IOException{
	    boolean isUTF8 = false;
	    BufferedInputStream reader = new BufferedInputStream(new FileInputStream(filePath), 1024);
	    try {
	        final int LEN = 1024; // Buffer size in bytes
	        ByteArrayOutputStream stream = new ByteArrayOutputStream(LEN);
	        int numread = 0;
	        int curread = 0;
	        byte[] buffArr = new byte[LEN]; // Convenience buffer
	        while ((curread = reader.read(buffArr)) != -1) // Fill buffer until EOF is signalled
	        {
	            // numread is still zero only while the first chunk is handled, so the mark is
	            // looked for at the start of the file alone.
	            if(numread == 0)
	            {
	                if(buffArr[0] == (byte)0xEF && buffArr[1] == (byte)0xBB && buffArr[2] == (byte)0xBF) // Is UTF8 Unicode?
	                {
	                    stream.write(buffArr, 3, curread - 3); // Write to stream without BOM (0xEF 0xBB 0xBF)
	                    isUTF8 = true;
	                    numread += curread;
	                    continue;
	                }
	            }
	            stream.write(buffArr, 0, curread);
	            numread += curread;
	        }
	        // Convert stream to string with appropriate encoding
	        return (isUTF8 ? new String(stream.toByteArray(), "UTF-8") : new String(stream.toByteArray()));
	    }
	    finally 
	    {
	        // Errors on close are ignored so they cannot replace the returned text or an exception
	        // already thrown.
	        try{reader.close();}catch(Exception e){}
	    } 
	}
  	
	
	


	/**
	 * Get mac address
	 * @param interfaceName eg. wlan0
	 * @return mac address or empty string
	 */
	public static String getMACAddress(String interfaceName) {
		// With a null interfaceName the first interface listed is used; with a name, only a
		// case-insensitive match counts. The first match ends the search, so a matching interface
		// without a hardware address gives an empty string rather than moving on.
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac==null) return "";
				StringBuilder buf = new StringBuilder();
				for (int idx=0; idx<mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				// Drops the colon left after the last byte; %02X prints each byte as two
				// upper-case digits, so six bytes give text shaped like 00:1A:2B:3C:4D:5E.
				if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
				return buf.toString();
			}
		} catch (Exception ex) { }
		return "";
	}

	/**
	 * Walks the non-loopback addresses of every interface.
	 * @return the first one of the family asked (IPv4 or IPv6), or an empty string
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					// Interfaces and addresses are taken in the order the system lists them; the
					// flag is compared with the instanceof test, so false selects the first
					// non-IPv4 address.
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						// Upper-casing changes only the hex letters of IPv6 text; dotted IPv4 text
						// is unaffected.
						return addr.getHostAddress().toUpperCase();
					}
				}
			}
		} catch (Exception ex) { }
		return "";
		
	}
	
}
