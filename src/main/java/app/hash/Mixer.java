/*
 * Each method selects a word count on the given HashState, writes that many words from the highest
 * index down to 0, then returns the state's finish() result.
 */
package app.hash;

public final class Mixer extends HashBase {
    public static int mix7(HashState state,
            int word0, int word1, int word2, int word3, int word4, int word5, int word6) {
        // select runs before any setWord call and is passed the number of words written after it.
        state.select(7);
        state.setWord(6, word6);
        state.setWord(5, word5);
        state.setWord(4, word4);
        state.setWord(3, word3);
        state.setWord(2, word2);
        state.setWord(1, word1);
        state.setWord(0, word0);
        // The returned value is whatever finish() computes from the seven words just written.
        return state.finish();
    }

    /**
     * Writes all six words into the state, index 5 down to 0, then returns what finish()
     * computes from them.
     */
    public static int mix6(HashState state,
            int word0, int word1, int word2, int word3, int word4, int word5) {
        state.select(6);
        state.setWord(5, word5);
        state.setWord(4, word4);
        state.setWord(3, word3);
        state.setWord(2, word2);
        state.setWord(1, word1);
        state.setWord(0, word0);
        return state.finish();
    }
}
