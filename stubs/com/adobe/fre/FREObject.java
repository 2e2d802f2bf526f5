package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREObject, an ActionScript value. Nothing here reads one.
 */
public class FREObject {

}
