/*
 * Declares an empty package-private class that has no fields or methods.
 */
package de.priderix.hmodrawing.senddata;

class JSONParser {

}
