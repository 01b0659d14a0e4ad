/*
 * Holds four public integer constants; the class has no other members, and nothing in it reads
 * them.
 */
package com.google.thirdparty.publicsuffix.BP.kxotoooxizxfkdtnntxkdgt;

public final class sprlvqssvwrylyarbaajwpvvqaqla {
    public static final int CWSRZUEPPM = -1822896844;
    public static final int SPVERGFLFC = -1522345285;
    public static final int SZWVYPUHJY = -1571203188;
    public static final int TOCEBEXZVI = 1400792660;
}
