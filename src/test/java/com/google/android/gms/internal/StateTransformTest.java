package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StateTransformTest {

    @Test
    public void processRewritesTheSharedStateInPlace() {
        CipherState state = new CipherState();
        state.word95 = 0x0F0F1234;
        state.word28 = 0x00FF00FF;
        state.word121 = 0x33330000;
        new StateTransform(state).process(null, null);
        // The values that the fixed network of assignments gives for this input: word91 ends as word121,
        // word46 as the complement of the zero words it mixes, word87 as the complement of word121.
        assertEquals(0x33330000, state.word91);
        assertEquals(0xFFFFFFFF, state.word46);
        assertEquals(0xCCCCFFFF, state.word87);
        assertEquals(0, state.word28);
    }
}
