package app.hash;

/**
 * The words of one hash run. select(n) starts a run of n words, all 0, so a word never set
 * counts as 0; finish() folds every selected word, in index order, into one int.
 */
public final class HashState {

    private int[] words = new int[0];

    public void select(int count) {
        words = new int[count];
    }

    public void setWord(int index, int value) {
        // index must be below the count last given to select, or this throws.
        words[index] = value;
    }

    public int finish() {
        // Seeding with the word count makes the length part of the hash as well as the words.
        int hash = words.length;
        for (int word : words) {
            hash = HashBase.round(hash, word);
        }
        hash ^= hash >>> 16;
        hash *= 0x85ebca6b;
        hash ^= hash >>> 13;
        hash *= 0xc2b2ae35;
        return hash ^ (hash >>> 16);
    }
}
