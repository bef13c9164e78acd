/*
 * Wraps a character buffer with a read/write cursor, current, so callers can step through it one
 * char at a time, or one byte converted through Hex. The Inc variants advance the cursor after
 * acting, and the put methods overwrite at the cursor or append at the very end. Trims and partial
 * strings work on the whole buffer or from the cursor onward, and trims return a new CString.
 */
package com.pelriro.DSUtils;

public class CString {
    private StringBuffer sb;

    private int current;

    public CString() {
        this("");
    }

    public CString(char[] cstring) {
        sb = new StringBuffer();
        sb.append(cstring);
        current = 0;
    }

    public CString(String string){
        sb = new StringBuffer(string);
        current = 0;
    }

    public char getChar(){
        return sb.charAt( current );
    }

    public char getCharInc(){
        return sb.charAt( current++ );
    }

    public byte getByte(){
        return Hex.toByte( getChar() );
    }

    public byte getByteInc(){
        return Hex.toByte( getCharInc() );
    }

    public int length(){
        return sb.length();
    }

    public boolean hasMore(){
        // shift and setCurrent do no bounds check, so both ends are tested here.
        return( current >= 0 && current < sb.length() );
    }

    public int getCurrent(){
        return current;
    }

    public CString shift( int offset ){
        current += offset;
        return this;
    }

    public CString shift( long offset ){
        // The compound assignment narrows the long sum to int, so offsets outside int range wrap.
        current += offset;
        return this;
    }

    public CString setCurrent( int current ){
        this.current = current;
        return this;
    }

    public CString reset(){
        current = 0;
        return this;
    }

    public String toString(){
        return toString( false );
    }

    public String toPartialString(){
        return toPartialString( false );
    }

    public String toString( boolean trimNULL ){
        String s = sb.toString();

        int index;
        // With trimNULL, the first NUL and everything after it are dropped; "ab\0cd" gives "ab".
        if( trimNULL && ( index = s.indexOf( (char) 0 ) ) != -1 ){
            return s.substring( 0, index );
        }
        else{ return s; }
    }

    public String toPartialString( boolean trimNULL ){
        // Throws if current is negative or past the length; a cursor exactly at the length gives
        // an empty string.
        String s = sb.toString().substring( current );

        int index;
        if( trimNULL && ( index = s.indexOf( (char) 0 ) ) != -1 ){
            return s.substring( 0, index );
        }
        else{ return s; }
    }

    public CString trim(){
        return trim( 0, sb.length() - 1, "\0" );
    }

    public CString partialTrim(){
        return trim( current, sb.length() - 1, "\0" );
    }

    public CString trim( char charToTrim ){
        return trim( 0, sb.length() - 1, "" + charToTrim );
    }

    public CString partialTrim( char charToTrim ){
        return trim( current, sb.length() - 1, "" + charToTrim );
    }

    public CString trim( String charsToTrim ){
        return trim( 0, sb.length() - 1, charsToTrim );
    }

    public CString partialTrim( String charsToTrim ){
        return trim( current, sb.length() - 1, charsToTrim );
    }

    /**
     * Walks start forward and end backward over chars found in charsToTrim; for "\0ab\0" with
     * "\0", start becomes 1 and end becomes 2, giving "ab". When every char matches, start passes
     * end and the result is empty.
     */
    private CString trim( int start, int end, String charsToTrim ){
        while( start <= end && charsToTrim.indexOf( sb.charAt( start ) ) != -1 ){ start++; }
        while( end >= start && charsToTrim.indexOf( sb.charAt( end ) ) != -1 ){ end--; }

        return new CString( sb.toString().substring( start, end + 1 ) );
    }

    public CString putByte( byte b ){
        // Writing at the end appends and grows the buffer by one; a cursor beyond the end makes
        // setCharAt throw.
        if( current == sb.length() ){ sb.insert( current, Hex.toChar( b ) ); }
        else{ sb.setCharAt( current, Hex.toChar( b ) ); }

        return this;
    }

    public CString putByteInc( byte b ){
        if( current == sb.length() ){ sb.insert( current++, Hex.toChar( b ) ); }
        else{ sb.setCharAt( current++, Hex.toChar( b ) ); }

        return this;
    }

    public CString putChar( char ch ){
        if( current == sb.length() ){ sb.insert( current, ch ); }
        else{ sb.setCharAt( current, ch ); }

        return this;
    }

    public CString putCharInc( char ch ){
        if( current == sb.length() ){ sb.insert( current++, ch ); }
        else{ sb.setCharAt( current++, ch ); }

        return this;
    }

}
