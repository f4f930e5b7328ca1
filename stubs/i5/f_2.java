package i5;

/**
 * Stand-in for Firebase's ParsedUrl: a is the database root ("https://host"), b the path below it
 * ("" for the root).
 */
public final class f_2 {
    public String a;
    public String b;
}
