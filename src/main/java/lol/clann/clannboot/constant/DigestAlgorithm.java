package lol.clann.clannboot.constant;

/**
 * Digest algorithms by the name MessageDigest knows them under.
 */
public enum DigestAlgorithm {
    MD5("MD5");

    private final String name;

    DigestAlgorithm(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
