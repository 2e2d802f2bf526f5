/*
 * Prints a fixed version string to standard output when run as a program.
 */
package air.com.dorletor.life15;

/**
 * 获取VersionCode
 * 
 */
public class GetVersionCode {
	
	
	public static void main(String[] args){
		
		System.out.println("0.0.1");
		
	}
	
}
