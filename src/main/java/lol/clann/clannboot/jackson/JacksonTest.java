/*
 * Gives each instance its own Jackson ObjectMapper; its main method does nothing.
 */
package lol.clann.clannboot.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonTest {
	ObjectMapper mapper = new ObjectMapper();

	
	public static void main(String[] args) {
		
	}
}
