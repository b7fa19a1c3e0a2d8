/*
 * Applies one fixed sequence of bitwise AND, OR, XOR and NOT assignments to the numbered words of
 * a CipherState, rewriting them in place with no loops, branches or return value. The work runs in
 * stages: a long-lived word is updated by XOR with a freshly computed mixture, then masks are
 * derived from that updated word and fed into the next stage. Temporary results are stored back
 * into the same word slots that earlier stages read, so every assignment depends on the exact
 * order of those before it. The object holds only the state reference given at construction, so
 * every call mutates that one shared state.
 */
package com.google.android.gms.internal;

/**
 * Holds no data of its own besides the state reference; calling process twice applies the whole
 * sequence twice to the already-changed words.
 */
final class StateTransform implements BlockProcessor {
  /**
   * State whose words are read and overwritten; it is assigned only in the constructor.
   */
  private CipherState state;

  /**
   * Keeps the given reference rather than a copy, so changes made by process are seen by every
   * other holder of the same CipherState; a null argument is accepted here and fails only at the
   * first field access in process.
   */
  StateTransform(CipherState cipherState) {
    this.state = cipherState;
  }

  // Bitsliced step: mixes the state words in place; neither buffer is read or written here.
  @Override
  public final void process(byte[] ciphered, byte[] plain){
    // Computes word28 ^ ((word95 ^ word91) & ~word121) into word91, which the next lines fold into
    // word66 and then word46. These lines must run first: word95, word28, word123 and word177 are
    // reused as scratch slots a few lines later, and their incoming values would be lost.
    state.word91 = state.word95 ^ state.word91;
    state.word91 = state.word91 & ~state.word121;
    state.word91 = state.word28 ^ state.word91;
    // word66 becomes word177 ^ (word123 & ~(word91 ^ word66)); only this mixed value, not the raw
    // inputs, reaches word46.
    state.word66 = state.word91 ^ state.word66;
    state.word66 = state.word123 & ~state.word66;
    state.word66 = state.word177 ^ state.word66;
    // word46 is updated by XOR rather than overwritten, so its old contents survive toggled by the
    // mixture; the masks built in the next lines all come from this new word46.
    state.word46 = state.word66 ^ state.word46;
    // Masks of word46 against word164 and word38. The word46 & ~word164 held here is rebuilt later
    // from word46 | word164 by clearing word164 bits, giving the same value in word173.
    state.word66 = state.word46 & ~state.word164;
    state.word177 = state.word38 & state.word66;
    state.word123 = state.word38 & ~state.word46;
    state.word91 = state.word38 & state.word46;
    state.word28 = state.word46 & state.word164;
    // Equals word164 & ~word46, because word28 holds word46 & word164 and clearing those bits from
    // word164 leaves only its bits outside word46. Example: word46 = 1100, word164 = 1010 gives
    // word28 = 1000 and word95 = 0010.
    state.word95 = state.word164 & ~state.word28;
    // word131 is an incoming word, so its old value is kept and only toggled where word46 and
    // word164 are both set.
    state.word131 = state.word28 ^ state.word131;
    state.word91 = state.word28 ^ state.word91;
    // word33 must take word76 & word91 before the next line ORs word76 into word91; afterwards the
    // AND would just equal word76.
    state.word33 = state.word76 & state.word91;
    state.word91 = state.word91 | state.word76;
    // word185 = (word46 ^ (word38 & word46 & word164)) | word76; the inner AND reads word28, which
    // still holds word46 & word164.
    state.word185 = state.word38 & state.word28;
    state.word185 = state.word46 ^ state.word185;
    state.word185 = state.word185 | state.word76;
    // word173 is toggled by word28 and read twice against word76 (once with AND, once with OR)
    // before it is reloaded as word46 | word164.
    state.word173 = state.word28 ^ state.word173;
    state.word74 = state.word76 & state.word173;
    state.word74 = state.word131 ^ state.word74;
    state.word85 = state.word173 | state.word76;
    state.word85 = state.word131 ^ state.word85;
    // word58 = ((word76 & (word46 ^ word58)) ^ word173) & ~word30; the final AND clears every bit
    // set in word30.
    state.word58 = state.word46 ^ state.word58;
    state.word58 = state.word76 & state.word58;
    state.word58 = state.word173 ^ state.word58;
    state.word58 = state.word58 & ~state.word30;
    state.word173 = state.word46 | state.word164;
    state.word131 = state.word38 & ~state.word173;
    state.word131 = state.word164 ^ state.word131;
    state.word131 = state.word76 & state.word131;
    // word187 first holds word95 ^ (word38 & (word46 | word164)) for word94 to consume; the plain
    // AND is recomputed afterwards because this XOR destroyed it.
    state.word187 = state.word38 & state.word173;
    state.word187 = state.word95 ^ state.word187;
    // word119 is read here in its incoming form and only afterwards reused as scratch, so this
    // line must precede the word119 assignments below.
    state.word94 = state.word76 | state.word187;
    state.word94 = state.word119 ^ state.word94;
    state.word131 = state.word187 ^ state.word131;
    state.word131 = state.word131 & ~state.word30;
    // Same word38 & word173 product as before, recomputed because the stored copy had word95 mixed
    // into it.
    state.word187 = state.word38 & state.word173;
    // Clears word164 bits from word46 | word164, leaving word46 & ~word164, the same value already
    // held in word66.
    state.word173 = state.word173 & ~state.word164;
    state.word187 = state.word173 ^ state.word187;
    state.word187 = state.word76 | state.word187;
    state.word119 = state.word38 & ~state.word173;
    state.word119 = state.word66 ^ state.word119;
    state.word119 = state.word119 & ~state.word76;
    // word99 = word164 & ~word46 keeps this value until the word26 block reuses the slot, so the
    // later word173 update can still read it.
    state.word99 = state.word164 & ~state.word46;
    // word6 is an incoming word, toggled where word164 is set and word46 is clear.
    state.word6 = state.word99 ^ state.word6;
    // word73 = word94 ^ (word30 | (word123 ^ (word6 & ~word76))); word123 still holds word38 &
    // ~word46 from the first lines.
    state.word73 = state.word6 & ~state.word76;
    state.word73 = state.word123 ^ state.word73;
    state.word73 = state.word30 | state.word73;
    state.word73 = state.word94 ^ state.word73;
    // word94 can be overwritten now that word73 has absorbed its earlier value; the word6 &
    // ~word76 product is recomputed rather than kept.
    state.word94 = state.word6 & ~state.word76;
    state.word94 = state.word46 ^ state.word94;
    state.word94 = state.word30 | state.word94;
    // word123 becomes word173 ^ (word38 & word99), where word173 holds word46 & ~word164 at this
    // point.
    state.word123 = state.word38 & state.word99;
    state.word123 = state.word173 ^ state.word123;
    state.word119 = state.word123 ^ state.word119;
    state.word119 = state.word30 | state.word119;
    // From here word173 is word46 ^ word164 and feeds three chained XORs into word177, word185 and
    // word58; each reads the one updated just before it, so their order matters.
    state.word173 = state.word46 ^ state.word164;
    state.word177 = state.word173 ^ state.word177;
    state.word185 = state.word177 ^ state.word185;
    state.word58 = state.word185 ^ state.word58;
    // word185 is reset to word95 ^ (word38 & ~word173) after its earlier value was folded into
    // word58.
    state.word185 = state.word38 & ~state.word173;
    state.word185 = state.word95 ^ state.word185;
    state.word187 = state.word185 ^ state.word187;
    state.word119 = state.word187 ^ state.word119;
    // Builds word187 as word54 & ~(word74 ^ ...), a chain that still reads word74 in its
    // first-stage form, word131 ^ (word76 & word173), before word74 is rebuilt.
    state.word187 = state.word38 & ~state.word173;
    state.word187 = state.word66 ^ state.word187;
    state.word187 = state.word76 & state.word187;
    state.word187 = state.word6 ^ state.word187;
    state.word187 = state.word187 & ~state.word30;
    state.word187 = state.word74 ^ state.word187;
    state.word187 = state.word54 & ~state.word187;
    // word74 is rebuilt only after the previous chain consumed it; the result is word119 ^ (word54
    // & ...), so bits where word54 is clear come straight from word119.
    state.word74 = state.word38 & state.word173;
    state.word74 = state.word66 ^ state.word74;
    state.word74 = state.word74 & ~state.word76;
    state.word74 = state.word28 ^ state.word74;
    state.word74 = state.word74 & ~state.word30;
    state.word74 = state.word85 ^ state.word74;
    state.word74 = state.word74 & state.word54;
    state.word74 = state.word119 ^ state.word74;
    // First fold into word129; its new value then selects bits of word143, word126, word49,
    // word60, word128, word150, word65 and word146 in the lines that follow.
    state.word129 = state.word74 ^ state.word129;
    // Pairs of the form target = other ^ (word129 op target): word129 decides which bits of the
    // old target survive before the XOR.
    state.word143 = state.word143 & state.word129;
    state.word143 = state.word52 ^ state.word143;
    // word52 was read by the line above, so it can now be replaced with word90 ^ (word129 &
    // word126).
    state.word52 = state.word129 & state.word126;
    state.word52 = state.word90 ^ state.word52;
    // word49 = word161 & (word8 ^ (word129 & word49)); the word60 result and word38 are then XORed
    // in, so word49 ends as a three-way XOR.
    state.word49 = state.word129 & state.word49;
    state.word49 = state.word8 ^ state.word49;
    state.word49 = state.word161 & state.word49;
    state.word60 = state.word129 | state.word60;
    state.word60 = state.word126 ^ state.word60;
    state.word49 = state.word60 ^ state.word49;
    // word38 is still the incoming value, unchanged so far, and is XORed straight into word49.
    state.word49 = state.word49 ^ state.word38;
    // Derives the combinations of the new word49 with word64 needed later; word126 and word85 both
    // end up as word64 & ~word49.
    state.word60 = state.word49 & state.word64;
    state.word126 = state.word64 & ~state.word60;
    state.word8 = state.word49 & ~state.word64;
    state.word90 = state.word14 & state.word49;
    state.word74 = state.word49 ^ state.word64;
    state.word119 = state.word64 | state.word49;
    state.word85 = state.word64 & ~state.word49;
    // word128 = word143 ^ (word161 & ~(word3 ^ (word129 & ~word128))), using the word143 just
    // computed; word24 then absorbs it by XOR.
    state.word128 = state.word129 & ~state.word128;
    state.word128 = state.word3 ^ state.word128;
    state.word128 = state.word161 & ~state.word128;
    state.word128 = state.word143 ^ state.word128;
    state.word24 = state.word128 ^ state.word24;
    // (word24 | word86) ^ word86 equals word24 & ~word86, and the AND then clears word44 bits.
    // Example: word24 = 1100, word86 = 1010, word44 = 0100 gives 1110 ^ 1010 = 0100, then 0000.
    state.word128 = state.word24 | state.word86;
    state.word128 = state.word86 ^ state.word128;
    state.word128 = state.word128 & ~state.word44;
    // word143 keeps the complement of the new word24; its previous value has already been used by
    // word128.
    state.word143 = ~state.word24;
    state.word3 = state.word86 & ~state.word24;
    state.word3 = state.word44 | state.word3;
    // word66 is read again only after word86 has been rewritten, so it carries word86 ^ word24
    // with the older word86 forward.
    state.word66 = state.word86 ^ state.word24;
    state.word6 = state.word66 & state.word44;
    state.word185 = state.word24 | state.word86;
    // Same word129 selector pattern for word150 and word65, both folded into word93.
    state.word150 = state.word150 & state.word129;
    state.word150 = state.word168 ^ state.word150;
    state.word150 = state.word161 & ~state.word150;
    state.word65 = state.word129 & ~state.word65;
    state.word65 = state.word17 ^ state.word65;
    state.word150 = state.word65 ^ state.word150;
    state.word93 = state.word150 ^ state.word93;
    // word150 and word65 receive the same value, word93 & ~word122.
    state.word150 = state.word93 & ~state.word122;
    state.word65 = state.word93 & ~state.word122;
    // word146 follows the selector pattern using word52, which now holds word90 ^ (word129 &
    // word126).
    state.word146 = state.word146 & state.word129;
    state.word146 = state.word165 ^ state.word146;
    state.word146 = state.word161 & ~state.word146;
    state.word146 = state.word52 ^ state.word146;
    // word42 is updated by XOR and then used widely as a mask; word52 keeps its complement and
    // word146 becomes word124 & ~word42.
    state.word42 = state.word146 ^ state.word42;
    state.word146 = state.word124 & ~state.word42;
    state.word52 = ~state.word42;
    // word165 = word123 ^ ((word164 ^ (word38 & ~word173)) | word76), with word173 still word46 ^
    // word164; word131 and word187 then chain it into word121.
    state.word165 = state.word38 & ~state.word173;
    state.word165 = state.word164 ^ state.word165;
    state.word165 = state.word165 | state.word76;
    state.word165 = state.word123 ^ state.word165;
    state.word131 = state.word165 ^ state.word131;
    state.word187 = state.word131 ^ state.word187;
    // word121 was read as a mask at the very start; this is its first update, and the new value
    // drives the next block. It is updated a second time near the end.
    state.word121 = state.word187 ^ state.word121;
    // Selector pattern on word121: each incoming word is masked by word121 through AND, AND-NOT or
    // OR, XORed with another word, and often gated by word97 or word83.
    state.word183 = state.word183 & ~state.word121;
    state.word183 = state.word179 ^ state.word183;
    // word179 is reused only after the line above consumed its incoming value.
    state.word179 = state.word121 | state.word88;
    state.word179 = state.word125 ^ state.word179;
    state.word179 = state.word97 & ~state.word179;
    state.word179 = state.word0 ^ state.word179;
    state.word179 = state.word179 | state.word83;
    state.word96 = state.word96 & ~state.word121;
    state.word96 = state.word138 ^ state.word96;
    state.word96 = state.word97 & ~state.word96;
    state.word142 = state.word121 & ~state.word142;
    state.word142 = state.word163 ^ state.word142;
    // word138 becomes word163 ^ (word88 & ~word121), reading word163 before that slot is
    // reassigned in the word132 lines.
    state.word138 = state.word88 & ~state.word121;
    state.word138 = state.word163 ^ state.word138;
    state.word92 = state.word121 | state.word92;
    state.word92 = state.word180 ^ state.word92;
    state.word92 = state.word97 & ~state.word92;
    state.word92 = state.word142 ^ state.word92;
    // word48 = word92 ^ ((word138 ^ (word97 & (word43 ^ (word121 | word48)))) | word83), so word92
    // and word138 must be finished first.
    state.word48 = state.word121 | state.word48;
    state.word48 = state.word43 ^ state.word48;
    state.word48 = state.word48 & state.word97;
    state.word48 = state.word138 ^ state.word48;
    state.word48 = state.word48 | state.word83;
    state.word48 = state.word92 ^ state.word48;
    // word132 is updated by XOR; the following lines mix it with word49, word60, word64, word14,
    // word85, word119 and word8 as set in the word49 lines.
    state.word132 = state.word48 ^ state.word132;
    state.word48 = state.word132 & ~state.word49;
    state.word48 = state.word85 ^ state.word48;
    state.word48 = state.word14 & state.word48;
    // word49 ^ (word132 & ~word49) reduces to word49 | word132. Example: word49 = 1100, word132 =
    // 1010 gives 1100 ^ 0010 = 1110.
    state.word92 = state.word132 & ~state.word49;
    state.word92 = state.word49 ^ state.word92;
    state.word48 = state.word92 ^ state.word48;
    // word74 still holds word49 ^ word64 here, and word90, holding word14 & word49, absorbs the
    // result.
    state.word138 = state.word132 & state.word60;
    state.word138 = state.word74 ^ state.word138;
    state.word90 = state.word138 ^ state.word90;
    state.word43 = state.word132 & ~state.word60;
    state.word142 = state.word43 & ~state.word14;
    state.word142 = state.word138 ^ state.word142;
    state.word43 = state.word14 | state.word43;
    state.word43 = state.word92 ^ state.word43;
    // word119 ^ (word132 & ~word119) equals word119 | word132, so word92 ends as word119 | word132
    // | word14.
    state.word92 = state.word132 & ~state.word119;
    state.word92 = state.word119 ^ state.word92;
    state.word92 = state.word92 | state.word14;
    state.word138 = state.word132 & state.word119;
    state.word138 = state.word8 ^ state.word138;
    // Last read of word74 as word49 ^ word64 before it is overwritten.
    state.word180 = state.word132 & state.word49;
    state.word180 = state.word74 ^ state.word180;
    // word64 ^ (word132 & ~word64) reduces to word64 | word132.
    state.word74 = state.word132 & ~state.word64;
    state.word74 = state.word64 ^ state.word74;
    state.word163 = state.word132 & ~state.word64;
    state.word163 = state.word163 & ~state.word14;
    state.word163 = state.word74 ^ state.word163;
    // word74 now becomes word132 & word60, read by the word126 and word60 updates below.
    state.word74 = state.word132 & state.word60;
    state.word0 = state.word132 & state.word85;
    state.word0 = state.word64 ^ state.word0;
    state.word125 = state.word132 & ~state.word60;
    state.word125 = state.word85 ^ state.word125;
    state.word187 = state.word132 & state.word8;
    state.word131 = state.word132 & state.word64;
    state.word131 = state.word8 ^ state.word131;
    state.word131 = state.word131 & ~state.word14;
    state.word131 = state.word180 ^ state.word131;
    // word180 is reused after word131 consumed its previous value; the new one is word49 ^ word132
    // ^ word14.
    state.word180 = state.word49 ^ state.word132;
    state.word180 = state.word180 ^ state.word14;
    // word126 still holds word64 & ~word49 from the word49 lines.
    state.word126 = state.word126 ^ state.word132;
    state.word126 = state.word14 & ~state.word126;
    state.word126 = state.word74 ^ state.word126;
    // word119 still holds word64 | word49, so word132 & ~word119 keeps only word132 bits outside
    // both.
    state.word119 = state.word132 & ~state.word119;
    state.word119 = state.word14 | state.word119;
    state.word119 = state.word0 ^ state.word119;
    // word60 is overwritten last because every other line in this group needed its word49 & word64
    // value.
    state.word60 = state.word132 & state.word60;
    state.word60 = state.word64 ^ state.word60;
    state.word60 = state.word14 & state.word60;
    state.word60 = state.word74 ^ state.word60;
    // word88 is toggled by word121 and XORed into word96, which holds word97 & ~(word138 ^ ...).
    state.word88 = state.word88 ^ state.word121;
    state.word96 = state.word88 ^ state.word96;
    // word88 serves as scratch three times; the third use updates word164 and leaves word88
    // holding its complement.
    state.word88 = state.word121 | state.word181;
    state.word88 = state.word18 ^ state.word88;
    state.word141 = state.word88 ^ state.word141;
    state.word141 = state.word141 & ~state.word83;
    state.word88 = state.word182 & ~state.word121;
    state.word88 = state.word184 ^ state.word88;
    // Updates word164, which has been a mask since the first lines; every read from here on sees
    // the new value.
    state.word164 = state.word88 ^ state.word164;
    state.word88 = ~state.word164;
    // word34 is updated from word87, word57 and word121; the lines after it build its combinations
    // with word124 and word42.
    state.word18 = state.word87 & state.word121;
    state.word18 = state.word57 ^ state.word18;
    state.word34 = state.word18 ^ state.word34;
    // word18 and word177 both end as word34 & ~word124, while word0 and word165 both end as
    // word124 & ~word34.
    state.word18 = state.word34 & ~state.word124;
    state.word0 = state.word124 & ~state.word34;
    state.word8 = state.word34 & state.word124;
    state.word165 = state.word124 & ~state.word8;
    state.word123 = state.word34 ^ state.word124;
    state.word17 = state.word123 & state.word42;
    state.word168 = ~state.word34;
    state.word95 = state.word34 | state.word124;
    state.word177 = state.word95 & ~state.word124;
    state.word157 = state.word121 | state.word157;
    state.word157 = state.word114 ^ state.word157;
    state.word157 = state.word157 & state.word97;
    // word182 and word184 were read above for word164 and are replaced here; word108 absorbs the
    // new word182, after which the slots hold word108 & word122 and word108 & ~word93.
    state.word182 = state.word121 & ~state.word182;
    state.word182 = state.word184 ^ state.word182;
    state.word108 = state.word182 ^ state.word108;
    state.word182 = state.word108 & state.word122;
    state.word184 = state.word108 & ~state.word93;
    // Chain of XOR updates: word166 into word144, word144 into word141, word141 into word20, each
    // reading the one just above.
    state.word166 = state.word121 | state.word166;
    state.word166 = state.word162 ^ state.word166;
    state.word144 = state.word166 ^ state.word144;
    state.word141 = state.word144 ^ state.word141;
    state.word20 = state.word141 ^ state.word20;
    // word19 = word96 ^ ((word183 ^ (word97 & ~(word181 ^ (word19 & word121)))) & ~word83), then
    // XORed into word135.
    state.word19 = state.word19 & state.word121;
    state.word19 = state.word181 ^ state.word19;
    state.word19 = state.word97 & ~state.word19;
    state.word19 = state.word183 ^ state.word19;
    state.word19 = state.word19 & ~state.word83;
    state.word19 = state.word96 ^ state.word19;
    state.word135 = state.word19 ^ state.word135;
    // word19 is reused as word135 & word24 and is read again when word101 is formed in the word2
    // lines.
    state.word19 = state.word135 & state.word24;
    // word162 was already read by the word166 update, so it can be replaced; word157 then absorbs
    // it.
    state.word162 = state.word162 & ~state.word121;
    state.word162 = state.word70 ^ state.word162;
    state.word157 = state.word162 ^ state.word157;
    // word179 already holds the word121-masked value set above; XORing in word157 and the
    // first-stage word46 gives its value for the rest of this part.
    state.word179 = state.word157 ^ state.word179;
    state.word179 = state.word179 ^ state.word46;
    // Combinations of the new word179 with word44, used in the word30 and word54 blocks.
    state.word157 = state.word179 | state.word44;
    state.word162 = state.word179 & state.word44;
    state.word70 = ~state.word179;
    // word87 was read when word34 was formed; here it is refreshed, folded into word149, and
    // replaced by ~word149.
    state.word87 = state.word121 | state.word87;
    state.word87 = state.word57 ^ state.word87;
    state.word149 = state.word87 ^ state.word149;
    state.word87 = ~state.word149;
    // word173 and word99 still hold word46 ^ word164 and word164 & ~word46 in their first-stage
    // form, though word164 has since changed.
    state.word173 = state.word38 & state.word173;
    state.word173 = state.word99 ^ state.word173;
    state.word173 = state.word76 & state.word173;
    // word46 is rewritten only now; every earlier read of it in this method saw the value set in
    // the first lines.
    state.word46 = state.word38 & ~state.word46;
    state.word46 = state.word28 ^ state.word46;
    state.word173 = state.word46 ^ state.word173;
    state.word173 = state.word30 | state.word173;
    // word33, holding word76 & word91 from the first lines, is XORed with the new word46 before
    // joining word173.
    state.word33 = state.word46 ^ state.word33;
    state.word173 = state.word33 ^ state.word173;
    state.word173 = state.word54 & ~state.word173;
    state.word173 = state.word58 ^ state.word173;
    // word9 is updated by XOR; the block below derives its AND, OR and XOR combinations with
    // word89 and word115, gated by word112, word134 and word63.
    state.word9 = state.word173 ^ state.word9;
    state.word173 = state.word9 | state.word89;
    state.word58 = state.word115 | state.word173;
    state.word58 = state.word9 ^ state.word58;
    state.word33 = state.word173 & state.word112;
    state.word173 = state.word112 & ~state.word173;
    state.word173 = state.word58 ^ state.word173;
    // word58 = word89 & ~word9, so word28 = word89 & ~word58 equals word89 & word9.
    state.word58 = state.word89 & ~state.word9;
    state.word28 = state.word89 & ~state.word58;
    state.word133 = state.word58 ^ state.word133;
    state.word133 = state.word133 & ~state.word112;
    state.word133 = state.word158 ^ state.word133;
    state.word118 = state.word58 ^ state.word118;
    // word38 = word9 & ~word89 replaces the incoming word38.
    state.word38 = state.word9 & ~state.word89;
    state.word76 = state.word112 & ~state.word38;
    state.word76 = state.word118 ^ state.word76;
    state.word35 = state.word76 ^ state.word35;
    state.word153 = state.word38 ^ state.word153;
    state.word153 = state.word112 & ~state.word153;
    state.word153 = state.word28 ^ state.word153;
    state.word153 = state.word134 & ~state.word153;
    // word28 = word89 | word38, which equals word89 | word9.
    state.word28 = state.word89 | state.word38;
    state.word76 = state.word9 ^ state.word89;
    // word76 ^ (word76 & ~word115) reduces to word76 & word115.
    state.word118 = state.word76 & ~state.word115;
    state.word118 = state.word76 ^ state.word118;
    state.word118 = state.word118 & state.word112;
    state.word118 = state.word158 ^ state.word118;
    state.word118 = state.word134 & ~state.word118;
    state.word118 = state.word173 ^ state.word118;
    state.word118 = state.word63 | state.word118;
    // word109 absorbs word9 ^ word89; word173 and word158 then both become word109 & word112, the
    // first written as word109 ^ (word109 & ~word112).
    state.word109 = state.word76 ^ state.word109;
    state.word173 = state.word109 & ~state.word112;
    state.word173 = state.word109 ^ state.word173;
    state.word158 = state.word109 & state.word112;
    state.word109 = state.word112 & ~state.word109;
    state.word109 = state.word58 ^ state.word109;
    state.word58 = state.word115 | state.word76;
    state.word58 = state.word38 ^ state.word58;
    state.word58 = state.word112 & ~state.word58;
    // Closing chain of the word9 block: word38, word33, word153 and word118 are XORed in turn and
    // the sum lands in word26.
    state.word38 = state.word76 ^ state.word115;
    state.word33 = state.word38 ^ state.word33;
    state.word153 = state.word33 ^ state.word153;
    state.word118 = state.word153 ^ state.word118;
    state.word26 = state.word118 ^ state.word26;
    // Masks of word26 with word135, which was updated from word19 above.
    state.word118 = state.word135 & ~state.word26;
    // word95 still holds word34 | word124 and word18 holds word34 & ~word124, so these lines mix
    // word26 into the word34 and word124 combinations.
    state.word33 = state.word26 & state.word95;
    state.word38 = state.word26 & state.word18;
    state.word38 = state.word177 ^ state.word38;
    state.word99 = state.word26 & state.word34;
    state.word99 = state.word123 ^ state.word99;
    state.word99 = state.word99 & state.word42;
    state.word57 = state.word26 ^ state.word135;
    state.word96 = state.word26 & state.word124;
    state.word96 = state.word34 ^ state.word96;
    state.word183 = state.word96 & ~state.word42;
    state.word181 = state.word26 & ~state.word34;
    state.word181 = state.word18 ^ state.word181;
    state.word181 = state.word181 & ~state.word42;
    state.word177 = state.word26 & ~state.word177;
    state.word177 = state.word0 ^ state.word177;
    state.word177 = state.word177 & ~state.word42;
    state.word18 = state.word26 & ~state.word8;
    state.word18 = state.word95 ^ state.word18;
    state.word141 = state.word26 & state.word124;
    state.word183 = state.word141 ^ state.word183;
    state.word141 = state.word26 & ~state.word165;
    state.word141 = state.word123 ^ state.word141;
    state.word144 = state.word42 | state.word141;
    // word114 and word166 are both set to word42 | (word124 ^ (word26 & ~word34)) and later
    // diverge through separate XORs.
    state.word166 = state.word26 & ~state.word34;
    state.word166 = state.word124 ^ state.word166;
    state.word114 = state.word42 | state.word166;
    state.word166 = state.word42 | state.word166;
    state.word0 = state.word26 & state.word0;
    state.word0 = state.word42 | state.word0;
    // Products of word26 and word135: word71 equals word135 & ~word26, word127 is word26 |
    // word135, and word101 and word139 both equal word26 & ~word135.
    state.word175 = state.word26 & state.word135;
    state.word71 = state.word135 & ~state.word175;
    state.word104 = state.word105 & state.word175;
    state.word127 = state.word26 | state.word135;
    state.word101 = state.word127 & ~state.word135;
    state.word139 = state.word26 & ~state.word135;
    state.word147 = state.word105 & state.word139;
    state.word154 = state.word105 & state.word139;
    state.word156 = state.word26 & ~state.word165;
    state.word156 = state.word95 ^ state.word156;
    state.word0 = state.word156 ^ state.word0;
    state.word144 = state.word156 ^ state.word144;
    // word95 ^ (word26 & ~word95) reduces to word95 | word26.
    state.word156 = state.word26 & ~state.word95;
    state.word156 = state.word95 ^ state.word156;
    state.word156 = state.word42 | state.word156;
    state.word156 = state.word33 ^ state.word156;
    state.word33 = state.word26 & ~state.word165;
    state.word72 = state.word42 | state.word33;
    state.word72 = state.word141 ^ state.word72;
    state.word114 = state.word33 ^ state.word114;
    state.word33 = state.word26 & ~state.word123;
    state.word141 = state.word33 & ~state.word42;
    state.word141 = state.word18 ^ state.word141;
    state.word17 = state.word33 ^ state.word17;
    // word124 ^ (word26 & ~word124) equals word124 | word26, gated by ~word42 before the XOR with
    // word96.
    state.word33 = state.word26 & ~state.word124;
    state.word33 = state.word124 ^ state.word33;
    state.word33 = state.word33 & ~state.word42;
    state.word33 = state.word96 ^ state.word33;
    state.word96 = state.word26 & ~state.word34;
    state.word96 = state.word123 ^ state.word96;
    state.word166 = state.word96 ^ state.word166;
    // Last use of word42 as a mask; it becomes word38 ^ (word96 & ~word42), and its one later
    // read, in the word4 lines, sees this value.
    state.word42 = state.word96 & ~state.word42;
    state.word42 = state.word38 ^ state.word42;
    state.word177 = state.word96 ^ state.word177;
    // word95 is read as word34 | word124 one last time before being replaced by word9 & ~word115.
    state.word95 = state.word26 & state.word95;
    state.word95 = state.word8 ^ state.word95;
    state.word146 = state.word95 ^ state.word146;
    // word8 was last read as word34 & word124 just above and is reused for word63 | (word173 ^
    // (word134 & word95 & word112)).
    state.word95 = state.word9 & ~state.word115;
    state.word8 = state.word95 & state.word112;
    state.word8 = state.word134 & state.word8;
    state.word8 = state.word173 ^ state.word8;
    state.word8 = state.word63 | state.word8;
    // word173 is reused twice here, as word9 & word89 and then as word76 ^ (word9 & ~word115);
    // each is consumed before the next assignment.
    state.word173 = state.word9 & state.word89;
    state.word36 = state.word173 ^ state.word36;
    state.word36 = state.word36 & state.word112;
    state.word173 = state.word9 & ~state.word115;
    state.word173 = state.word76 ^ state.word173;
    state.word58 = state.word173 ^ state.word58;
    state.word58 = state.word134 & ~state.word58;
    state.word58 = state.word109 ^ state.word58;
    state.word58 = state.word63 & state.word58;
    state.word58 = state.word153 ^ state.word58;
    // word30 is updated by XOR; it has been a mask since the first lines, and every read after
    // this one sees the new value.
    state.word30 = state.word58 ^ state.word30;
    // Combinations of the new word30 with word44, some masked by word179: word173 equals (word30 |
    // word44) & ~word179 and word96 equals word30 & word44.
    state.word58 = state.word44 ^ state.word30;
    state.word153 = state.word44 & state.word30;
    state.word109 = state.word44 & ~state.word30;
    state.word173 = state.word30 | state.word109;
    state.word173 = state.word173 & ~state.word179;
    state.word76 = state.word30 & ~state.word44;
    state.word96 = state.word30 & ~state.word76;
    state.word38 = state.word96 & ~state.word179;
    state.word123 = state.word179 | state.word96;
    state.word18 = state.word44 | state.word30;
    state.word111 = ~state.word30;
    // word28 is word89 | word9 here; word69 is carried through word112, word134 and word133 and
    // folded into word40 via word8.
    state.word69 = state.word115 | state.word9;
    state.word69 = state.word28 ^ state.word69;
    state.word28 = state.word112 | state.word69;
    state.word28 = state.word95 ^ state.word28;
    state.word28 = state.word134 & state.word28;
    state.word28 = state.word133 ^ state.word28;
    state.word8 = state.word28 ^ state.word8;
    state.word40 = state.word8 ^ state.word40;
    // word8 keeps the complement of the new word40.
    state.word8 = ~state.word40;
    // word36, holding word112 & ((word9 & word89) ^ word36), is mixed with word69 and word158 and
    // folded into word12.
    state.word36 = state.word69 ^ state.word36;
    state.word36 = state.word134 & state.word36;
    state.word158 = state.word69 ^ state.word158;
    state.word36 = state.word158 ^ state.word36;
    state.word36 = state.word36 & ~state.word63;
    state.word36 = state.word35 ^ state.word36;
    state.word12 = state.word36 ^ state.word12;
    // Combinations of the new word12 with word20: word28 = word69 | word20 equals word12 | word20,
    // and word133 keeps ~word12.
    state.word36 = state.word20 & ~state.word12;
    state.word35 = state.word36 & ~state.word122;
    state.word158 = state.word12 ^ state.word20;
    state.word69 = state.word12 & ~state.word20;
    state.word28 = state.word69 | state.word20;
    state.word133 = ~state.word12;
    state.word95 = state.word20 & state.word12;
    // word91 still holds its first-stage value and word46 the one set after word164 changed; with
    // word94 they are gated by word54 and folded into word61.
    state.word91 = state.word46 ^ state.word91;
    state.word94 = state.word91 ^ state.word94;
    state.word94 = state.word54 & state.word94;
    state.word94 = state.word73 ^ state.word94;
    // word61 is updated by XOR and becomes the selector for word100, word39, word136, word171,
    // word186, word151, word148, word110 and word102, each combined with it through AND or
    // AND-NOT.
    state.word61 = state.word94 ^ state.word61;
    state.word94 = state.word61 & ~state.word100;
    state.word94 = state.word136 ^ state.word94;
    state.word73 = state.word61 & ~state.word39;
    state.word73 = state.word1 ^ state.word73;
    state.word73 = state.word73 & ~state.word15;
    state.word73 = state.word81 ^ state.word73;
    // word39 ^ (word61 & ~word39) reduces to word39 | word61, so word91 becomes word31 | word39 |
    // word61.
    state.word91 = state.word61 & ~state.word39;
    state.word91 = state.word39 ^ state.word91;
    state.word91 = state.word31 | state.word91;
    state.word46 = state.word61 & state.word136;
    state.word46 = state.word39 ^ state.word46;
    state.word98 = state.word61 & state.word171;
    state.word98 = state.word155 ^ state.word98;
    state.word113 = state.word98 ^ state.word113;
    state.word98 = state.word61 & ~state.word136;
    state.word98 = state.word1 ^ state.word98;
    // word91 is gated by word23 only after word68 = word61 & word171 is XORed in.
    state.word68 = state.word61 & state.word171;
    state.word91 = state.word68 ^ state.word91;
    state.word91 = state.word23 & state.word91;
    state.word68 = state.word61 & ~state.word186;
    state.word68 = state.word15 | state.word68;
    state.word68 = state.word46 ^ state.word68;
    state.word46 = state.word61 & ~state.word100;
    state.word46 = state.word155 ^ state.word46;
    state.word13 = state.word61 & state.word171;
    state.word13 = state.word100 ^ state.word13;
    state.word13 = state.word31 | state.word13;
    // word151's incoming value is masked by word61 and, through word130, folded into word159.
    state.word151 = state.word61 & ~state.word151;
    state.word151 = state.word130 ^ state.word151;
    state.word159 = state.word151 ^ state.word159;
    // Block built on the new word159 with word86, word24 and word44. Slots such as word151,
    // word130, word137, word116, word106 and word80 are reused, so every read depends on which
    // assignment came last.
    state.word151 = state.word159 & state.word86;
    state.word151 = state.word151 & ~state.word24;
    state.word151 = state.word86 ^ state.word151;
    state.word6 = state.word151 ^ state.word6;
    state.word130 = state.word86 & ~state.word159;
    state.word130 = state.word130 & ~state.word24;
    state.word130 = state.word86 ^ state.word130;
    // word137 ^ (word137 & ~word24) reduces to word137 & word24, which is XORed into word128.
    state.word137 = state.word159 & ~state.word86;
    state.word116 = state.word137 & ~state.word24;
    state.word116 = state.word137 ^ state.word116;
    state.word128 = state.word116 ^ state.word128;
    state.word116 = state.word24 | state.word137;
    state.word116 = state.word86 ^ state.word116;
    state.word137 = state.word24 | state.word137;
    // word79 = ((word159 | word86) ^ word24) & word44, later XORed with word106.
    state.word79 = state.word159 | state.word86;
    state.word79 = state.word79 ^ state.word24;
    state.word79 = state.word79 & state.word44;
    state.word106 = state.word159 & ~state.word24;
    state.word106 = state.word86 ^ state.word106;
    state.word152 = state.word44 | state.word106;
    state.word152 = state.word151 ^ state.word152;
    state.word151 = state.word106 & ~state.word44;
    state.word151 = state.word86 ^ state.word151;
    state.word79 = state.word106 ^ state.word79;
    // word106 keeps ~word159 once its earlier value has been used by word79.
    state.word106 = ~state.word159;
    // word185 still holds word24 | word86 from the word24 lines and now absorbs word80 = word159 ^
    // word86.
    state.word80 = state.word159 ^ state.word86;
    state.word185 = state.word80 ^ state.word185;
    state.word59 = state.word44 | state.word185;
    state.word59 = state.word137 ^ state.word59;
    state.word185 = state.word185 & ~state.word44;
    state.word137 = state.word24 | state.word80;
    state.word137 = state.word159 ^ state.word137;
    state.word16 = state.word44 | state.word137;
    state.word16 = state.word86 ^ state.word16;
    state.word137 = state.word44 | state.word137;
    state.word137 = state.word116 ^ state.word137;
    // word86 is rewritten as word116 & word44 (word116 ^ (word116 & ~word44)); every later read of
    // word86 sees this value.
    state.word116 = state.word24 | state.word80;
    state.word116 = state.word86 ^ state.word116;
    state.word86 = state.word116 & ~state.word44;
    state.word86 = state.word116 ^ state.word86;
    state.word116 = state.word80 ^ state.word24;
    state.word3 = state.word116 ^ state.word3;
    state.word116 = state.word80 & ~state.word24;
    state.word116 = state.word159 ^ state.word116;
    state.word185 = state.word116 ^ state.word185;
    // word66 here is word86 ^ word24 using the word86 current before the rewrite above.
    state.word80 = state.word80 & state.word44;
    state.word80 = state.word66 ^ state.word80;
    // word159 is overwritten last, after every line of this block has read it.
    state.word159 = state.word159 & ~state.word44;
    state.word159 = state.word130 ^ state.word159;
    // word2 is updated through word148 and word172; the block that follows combines it with
    // word24, word135, word149, word105, word10, word40 and the word26 and word135 products.
    state.word148 = state.word61 & ~state.word148;
    state.word148 = state.word172 ^ state.word148;
    state.word2 = state.word148 ^ state.word2;
    state.word148 = state.word105 & state.word2;
    state.word148 = state.word57 ^ state.word148;
    state.word172 = state.word135 & state.word2;
    state.word101 = state.word2 | state.word101;
    state.word101 = state.word118 ^ state.word101;
    // word130 = word2 & ~word24, and (word135 & word130) ^ word130 reduces to word130 & ~word135,
    // so word116 = word149 & word130 & ~word135.
    state.word130 = state.word2 & ~state.word24;
    state.word66 = state.word130 ^ state.word135;
    state.word116 = state.word135 & state.word130;
    state.word116 = state.word130 ^ state.word116;
    state.word116 = state.word116 & state.word149;
    state.word130 = state.word127 & ~state.word2;
    state.word130 = state.word139 ^ state.word130;
    state.word75 = state.word2 | state.word71;
    state.word75 = state.word10 & ~state.word75;
    state.word175 = state.word175 ^ state.word2;
    state.word104 = state.word175 ^ state.word104;
    state.word104 = state.word10 & ~state.word104;
    state.word104 = state.word148 ^ state.word104;
    // word127 ^ (word2 | word127) reduces to word2 & ~word127.
    state.word148 = state.word2 | state.word127;
    state.word148 = state.word127 ^ state.word148;
    state.word147 = state.word148 ^ state.word147;
    state.word147 = state.word10 & state.word147;
    // word175 = word2 | word24 feeds several products before it is cut down.
    state.word175 = state.word2 | state.word24;
    state.word169 = state.word135 & ~state.word175;
    state.word169 = state.word175 ^ state.word169;
    state.word169 = state.word149 | state.word169;
    state.word116 = state.word175 ^ state.word116;
    state.word120 = state.word135 & state.word175;
    state.word103 = state.word149 | state.word175;
    state.word25 = state.word135 & state.word175;
    state.word25 = state.word24 ^ state.word25;
    state.word169 = state.word25 ^ state.word169;
    state.word169 = state.word169 & ~state.word40;
    // (word2 | word24) & ~word24 leaves word2 & ~word24. Example: word2 = 1100, word24 = 1010
    // gives 1110 & 0101 = 0100.
    state.word175 = state.word175 & ~state.word24;
    state.word25 = state.word118 & ~state.word2;
    state.word25 = state.word57 ^ state.word25;
    state.word145 = state.word105 & ~state.word25;
    state.word77 = state.word105 & state.word25;
    state.word107 = ~state.word2;
    state.word188 = state.word2 | state.word127;
    state.word188 = state.word71 ^ state.word188;
    state.word188 = state.word105 & state.word188;
    state.word188 = state.word101 ^ state.word188;
    state.word101 = state.word2 | state.word135;
    state.word101 = state.word127 ^ state.word101;
    state.word170 = state.word105 & ~state.word101;
    // word62 = word24 & ~word2 is the base for word189, word190 and word66, then reduced to word62
    // & word149.
    state.word62 = state.word24 & ~state.word2;
    state.word189 = state.word135 & state.word62;
    state.word189 = state.word189 & ~state.word149;
    state.word190 = state.word149 | state.word62;
    state.word190 = state.word66 ^ state.word190;
    state.word66 = state.word135 & state.word62;
    state.word62 = state.word62 & state.word149;
    state.word191 = state.word139 & ~state.word2;
    state.word191 = state.word10 & ~state.word191;
    // word192 = word2 ^ word24 is read by several later lines, up to the word145 update near the
    // end of this block.
    state.word192 = state.word2 ^ state.word24;
    state.word193 = state.word192 & ~state.word149;
    state.word194 = state.word135 & ~state.word192;
    state.word194 = state.word24 ^ state.word194;
    state.word62 = state.word194 ^ state.word62;
    state.word62 = state.word40 | state.word62;
    state.word62 = state.word116 ^ state.word62;
    state.word66 = state.word192 ^ state.word66;
    state.word193 = state.word66 ^ state.word193;
    state.word193 = state.word193 & ~state.word40;
    // word66 is reused again as word25 ^ (word105 & (word57 ^ (word127 & ~word2))), then gated by
    // word34 through word75.
    state.word66 = state.word127 & ~state.word2;
    state.word66 = state.word57 ^ state.word66;
    state.word66 = state.word105 & state.word66;
    state.word66 = state.word25 ^ state.word66;
    state.word75 = state.word66 ^ state.word75;
    state.word75 = state.word34 | state.word75;
    state.word57 = state.word57 & ~state.word2;
    state.word77 = state.word57 ^ state.word77;
    // word71 still holds word135 & ~word26; ORing word2 in and XORing word135 gives the value used
    // by word66 and word145.
    state.word71 = state.word2 | state.word71;
    state.word71 = state.word135 ^ state.word71;
    state.word66 = state.word71 | state.word105;
    state.word66 = state.word25 ^ state.word66;
    state.word191 = state.word66 ^ state.word191;
    state.word75 = state.word191 ^ state.word75;
    state.word45 = state.word75 ^ state.word45;
    state.word145 = state.word71 ^ state.word145;
    // word127 changes meaning three times here: word135 ^ (word127 & ~word2), then a word105-gated
    // mix with word101, then word2 & word24.
    state.word127 = state.word127 & ~state.word2;
    state.word127 = state.word135 ^ state.word127;
    state.word170 = state.word127 ^ state.word170;
    state.word127 = state.word127 & ~state.word105;
    state.word127 = state.word101 ^ state.word127;
    state.word147 = state.word127 ^ state.word147;
    state.word147 = state.word34 | state.word147;
    state.word127 = state.word2 & state.word24;
    // word19 still holds word135 & word24 from the word135 lines.
    state.word101 = state.word149 | state.word127;
    state.word101 = state.word19 ^ state.word101;
    state.word101 = state.word40 | state.word101;
    state.word120 = state.word127 ^ state.word120;
    state.word19 = state.word135 & state.word127;
    state.word71 = state.word40 | state.word19;
    state.word101 = state.word19 ^ state.word101;
    state.word19 = state.word135 & ~state.word127;
    state.word19 = state.word2 ^ state.word19;
    state.word19 = state.word19 & ~state.word149;
    state.word19 = state.word120 ^ state.word19;
    state.word120 = state.word135 & ~state.word127;
    state.word120 = state.word149 | state.word120;
    state.word120 = state.word192 ^ state.word120;
    state.word71 = state.word120 ^ state.word71;
    state.word172 = state.word127 ^ state.word172;
    state.word120 = state.word135 & ~state.word127;
    state.word120 = state.word24 ^ state.word120;
    state.word189 = state.word120 ^ state.word189;
    state.word189 = state.word189 & ~state.word40;
    state.word189 = state.word190 ^ state.word189;
    // word24 & ~word127 equals word24 & ~word2, since word127 is word2 & word24.
    state.word127 = state.word24 & ~state.word127;
    state.word127 = state.word135 & ~state.word127;
    state.word127 = state.word175 ^ state.word127;
    state.word127 = state.word149 & ~state.word127;
    // word2 ^ (word135 & word2) reduces to word2 & ~word135.
    state.word175 = state.word135 & state.word2;
    state.word175 = state.word2 ^ state.word175;
    state.word175 = state.word175 & ~state.word149;
    state.word175 = state.word172 ^ state.word175;
    // word135 ^ (word135 & ~word2) reduces to word135 & word2.
    state.word172 = state.word135 & ~state.word2;
    state.word172 = state.word135 ^ state.word172;
    // word24 is overwritten only now, after every line that needed its value from the word24 lines
    // has run.
    state.word24 = state.word172 & ~state.word105;
    state.word24 = state.word148 ^ state.word24;
    state.word24 = state.word10 & ~state.word24;
    state.word24 = state.word188 ^ state.word24;
    // word147 collects the new word24 and the incoming word39 by XOR.
    state.word147 = state.word24 ^ state.word147;
    state.word147 = state.word147 ^ state.word39;
    state.word172 = state.word105 & state.word172;
    state.word172 = state.word130 ^ state.word172;
    state.word172 = state.word10 & state.word172;
    state.word172 = state.word170 ^ state.word172;
    state.word172 = state.word172 & ~state.word34;
    state.word172 = state.word104 ^ state.word172;
    // word56 is XORed and then complemented, so it becomes ~(old word56 ^ word172).
    state.word56 = state.word172 ^ state.word56;
    state.word56 = ~state.word56;
    // word118 = word26 ^ (word135 & ~word26 & ~word2), which then gates word154 through word10.
    state.word118 = state.word118 & ~state.word2;
    state.word118 = state.word26 ^ state.word118;
    state.word154 = state.word118 ^ state.word154;
    state.word154 = state.word10 & ~state.word154;
    state.word154 = state.word145 ^ state.word154;
    // word145 is reused as word192 ^ (word135 & word2) and XORed into word127, word103 and
    // word149.
    state.word145 = state.word135 & state.word2;
    state.word145 = state.word192 ^ state.word145;
    state.word127 = state.word145 ^ state.word127;
    state.word169 = state.word127 ^ state.word169;
    state.word103 = state.word145 ^ state.word103;
    state.word103 = state.word103 & ~state.word40;
    state.word103 = state.word175 ^ state.word103;
    state.word149 = state.word145 & ~state.word149;
    state.word149 = state.word194 ^ state.word149;
    state.word149 = state.word40 | state.word149;
    state.word149 = state.word19 ^ state.word149;
    // word2 is read one last time in its block form and rewritten; the new value is XORed into
    // word134.
    state.word2 = state.word139 ^ state.word2;
    state.word2 = state.word105 & ~state.word2;
    state.word2 = state.word57 ^ state.word2;
    state.word2 = state.word10 & state.word2;
    state.word2 = state.word77 ^ state.word2;
    state.word2 = state.word34 | state.word2;
    state.word2 = state.word154 ^ state.word2;
    state.word134 = state.word2 ^ state.word134;
    // Back to the word61 selector: word136, word81, word7, word1, word155 and word39 are mixed
    // with word61 here.
    state.word136 = state.word61 & ~state.word136;
    state.word81 = state.word61 & ~state.word81;
    state.word81 = state.word7 ^ state.word81;
    state.word81 = state.word31 | state.word81;
    state.word81 = state.word98 ^ state.word81;
    state.word81 = state.word23 & ~state.word81;
    // word2 is reused as scratch: word61 ^ (word61 & ~word7 & ~word15), which equals word61 &
    // (word7 | word15).
    state.word98 = state.word61 & ~state.word7;
    state.word2 = state.word98 & ~state.word15;
    state.word2 = state.word61 ^ state.word2;
    state.word13 = state.word2 ^ state.word13;
    state.word13 = state.word23 & ~state.word13;
    state.word98 = state.word15 | state.word98;
    state.word1 = state.word61 & state.word1;
    state.word1 = state.word39 ^ state.word1;
    state.word1 = state.word1 & state.word15;
    // word39 was read in its incoming form above and is now replaced by a chain ending in word68 ^
    // (word31 | ...).
    state.word39 = state.word61 & ~state.word155;
    state.word39 = state.word7 ^ state.word39;
    state.word39 = state.word15 | state.word39;
    state.word39 = state.word94 ^ state.word39;
    state.word39 = state.word31 | state.word39;
    state.word39 = state.word68 ^ state.word39;
    // word50 absorbs word81 and word39; word81 then keeps ~word50, and the new word50 gates
    // several word4 products below.
    state.word81 = state.word39 ^ state.word81;
    state.word50 = state.word81 ^ state.word50;
    state.word81 = ~state.word50;
    state.word155 = state.word155 ^ state.word61;
    state.word98 = state.word155 ^ state.word98;
    // word22 is updated through word110 and selects among the word132-derived slots word187,
    // word90, word48, word125, word85, word163, word74 and word138, most also gated by word30.
    state.word110 = state.word61 & ~state.word110;
    state.word110 = state.word78 ^ state.word110;
    state.word22 = state.word110 ^ state.word22;
    state.word187 = state.word22 & ~state.word187;
    state.word187 = state.word142 ^ state.word187;
    state.word90 = state.word22 & ~state.word90;
    state.word90 = state.word92 ^ state.word90;
    state.word90 = state.word30 & state.word90;
    state.word48 = state.word22 & state.word48;
    state.word48 = state.word126 ^ state.word48;
    state.word90 = state.word48 ^ state.word90;
    // word55 ends as ~(old word55 ^ word90).
    state.word55 = state.word90 ^ state.word55;
    state.word55 = ~state.word55;
    state.word125 = state.word22 & state.word125;
    state.word125 = state.word119 ^ state.word125;
    state.word85 = state.word22 & state.word85;
    state.word85 = state.word43 ^ state.word85;
    state.word85 = state.word30 & ~state.word85;
    state.word85 = state.word187 ^ state.word85;
    // word29 absorbs word85 by XOR.
    state.word29 = state.word85 ^ state.word29;
    state.word163 = state.word22 & ~state.word163;
    state.word163 = state.word180 ^ state.word163;
    state.word74 = state.word22 & ~state.word74;
    state.word74 = state.word60 ^ state.word74;
    state.word74 = state.word74 & state.word30;
    state.word74 = state.word163 ^ state.word74;
    // word112 absorbs word74; its earlier value gated much of the word9 block.
    state.word112 = state.word74 ^ state.word112;
    state.word138 = state.word22 & state.word138;
    state.word138 = state.word131 ^ state.word138;
    state.word138 = state.word30 & ~state.word138;
    state.word138 = state.word125 ^ state.word138;
    state.word51 = state.word138 ^ state.word51;
    state.word51 = ~state.word51;
    // word4 is updated through word102 and selects among the word26 and word34 products built
    // earlier, with word50 as a second gate.
    state.word102 = state.word61 & state.word102;
    state.word102 = state.word27 ^ state.word102;
    state.word4 = state.word102 ^ state.word4;
    state.word156 = state.word4 & ~state.word156;
    state.word156 = state.word72 ^ state.word156;
    state.word17 = state.word4 & state.word17;
    state.word17 = state.word42 ^ state.word17;
    state.word17 = state.word50 | state.word17;
    state.word114 = state.word4 & ~state.word114;
    state.word114 = state.word146 ^ state.word114;
    state.word114 = state.word114 & ~state.word50;
    state.word144 = state.word4 & ~state.word144;
    state.word144 = state.word177 ^ state.word144;
    state.word17 = state.word144 ^ state.word17;
    state.word7 = state.word17 ^ state.word7;
    // word7 ends as ~(old word7 ^ word17).
    state.word7 = ~state.word7;
    state.word99 = state.word4 & ~state.word99;
    state.word99 = state.word33 ^ state.word99;
    state.word141 = state.word4 & state.word141;
    state.word141 = state.word165 ^ state.word141;
    state.word141 = state.word50 | state.word141;
    state.word141 = state.word156 ^ state.word141;
    state.word161 = state.word141 ^ state.word161;
    // word161 is complemented after absorbing word141; its earlier value gated the word129 lines.
    state.word161 = ~state.word161;
    state.word181 = state.word4 & ~state.word181;
    state.word181 = state.word0 ^ state.word181;
    state.word114 = state.word181 ^ state.word114;
    state.word47 = state.word114 ^ state.word47;
    state.word183 = state.word4 & state.word183;
    state.word183 = state.word166 ^ state.word183;
    state.word183 = state.word50 | state.word183;
    state.word183 = state.word99 ^ state.word183;
    state.word21 = state.word183 ^ state.word21;
    // word100 ^ (word61 & ~word100) reduces to word100 | word61.
    state.word183 = state.word61 & ~state.word100;
    state.word183 = state.word100 ^ state.word183;
    state.word176 = state.word183 ^ state.word176;
    state.word176 = state.word176 & ~state.word31;
    state.word176 = state.word73 ^ state.word176;
    state.word176 = state.word23 & ~state.word176;
    state.word1 = state.word183 ^ state.word1;
    state.word1 = state.word31 | state.word1;
    state.word1 = state.word113 ^ state.word1;
    state.word176 = state.word1 ^ state.word176;
    // word54 is updated by XOR; the lines below derive its combinations with word30, word44,
    // word58, word76, word109, word153 and word179, gated by word164 and word49.
    state.word54 = state.word176 ^ state.word54;
    state.word176 = state.word44 ^ state.word54;
    state.word1 = state.word54 | state.word18;
    state.word1 = state.word58 ^ state.word1;
    state.word1 = state.word179 | state.word1;
    state.word113 = state.word54 | state.word30;
    state.word113 = state.word58 ^ state.word113;
    state.word38 = state.word113 ^ state.word38;
    state.word113 = state.word76 & ~state.word54;
    state.word173 = state.word113 ^ state.word173;
    state.word173 = state.word164 | state.word173;
    state.word73 = state.word54 | state.word76;
    state.word73 = state.word30 ^ state.word73;
    state.word100 = state.word58 & ~state.word54;
    state.word18 = state.word54 | state.word18;
    state.word18 = state.word44 ^ state.word18;
    state.word99 = state.word179 | state.word18;
    state.word157 = state.word18 ^ state.word157;
    state.word157 = state.word164 | state.word157;
    state.word50 = state.word153 & ~state.word54;
    state.word50 = state.word50 & ~state.word179;
    state.word50 = state.word164 | state.word50;
    state.word166 = state.word54 | state.word30;
    state.word166 = state.word96 ^ state.word166;
    // word76 ^ (word76 & ~word54) reduces to word76 & word54.
    state.word96 = state.word76 & ~state.word54;
    state.word96 = state.word76 ^ state.word96;
    state.word96 = state.word179 | state.word96;
    state.word114 = state.word30 & ~state.word54;
    state.word96 = state.word114 ^ state.word96;
    // word30 ^ (word54 | word30) reduces to word54 & ~word30.
    state.word114 = state.word54 | state.word30;
    state.word114 = state.word30 ^ state.word114;
    state.word114 = state.word114 & ~state.word179;
    state.word114 = state.word100 ^ state.word114;
    // word109 ^ (word109 & ~word54) reduces to word109 & word54.
    state.word100 = state.word109 & ~state.word54;
    state.word100 = state.word109 ^ state.word100;
    state.word181 = state.word179 | state.word100;
    state.word181 = state.word176 ^ state.word181;
    state.word176 = state.word44 & ~state.word54;
    state.word176 = state.word30 ^ state.word176;
    state.word1 = state.word176 ^ state.word1;
    state.word50 = state.word1 ^ state.word50;
    state.word176 = state.word179 & state.word176;
    state.word176 = state.word113 ^ state.word176;
    state.word157 = state.word176 ^ state.word157;
    state.word157 = state.word157 & ~state.word49;
    // Last read of the incoming word44; the slot is then reused for two temporaries and finally
    // set to ~word54.
    state.word44 = state.word54 | state.word44;
    state.word44 = state.word76 ^ state.word44;
    state.word99 = state.word44 ^ state.word99;
    state.word44 = state.word54 | state.word76;
    state.word44 = state.word44 & ~state.word179;
    state.word44 = state.word18 ^ state.word44;
    state.word44 = state.word164 | state.word44;
    state.word44 = state.word114 ^ state.word44;
    state.word157 = state.word44 ^ state.word157;
    // word157 ends as ~(word157 ^ word44 ^ word61) using the current word61.
    state.word157 = state.word157 ^ state.word61;
    state.word157 = ~state.word157;
    state.word44 = ~state.word54;
    state.word114 = state.word76 & ~state.word54;
    state.word114 = state.word153 ^ state.word114;
    state.word153 = state.word179 | state.word114;
    state.word153 = state.word100 ^ state.word153;
    state.word153 = state.word153 & ~state.word164;
    state.word153 = state.word38 ^ state.word153;
    state.word114 = state.word114 & ~state.word179;
    state.word114 = state.word166 ^ state.word114;
    state.word114 = state.word114 & ~state.word164;
    state.word114 = state.word181 ^ state.word114;
    state.word181 = state.word109 & ~state.word54;
    state.word181 = state.word58 ^ state.word181;
    state.word162 = state.word181 ^ state.word162;
    state.word162 = state.word164 | state.word162;
    state.word162 = state.word96 ^ state.word162;
    state.word162 = state.word49 | state.word162;
    state.word162 = state.word153 ^ state.word162;
    // word9 absorbs word162 by XOR.
    state.word9 = state.word162 ^ state.word9;
    state.word179 = state.word181 & ~state.word179;
    state.word179 = state.word73 ^ state.word179;
    state.word173 = state.word179 ^ state.word173;
    state.word173 = state.word173 & ~state.word49;
    state.word173 = state.word114 ^ state.word173;
    // Second update of word121 in this method.
    state.word121 = state.word173 ^ state.word121;
    state.word76 = state.word54 | state.word76;
    state.word76 = state.word109 ^ state.word76;
    state.word123 = state.word76 ^ state.word123;
    state.word123 = state.word123 & ~state.word164;
    state.word123 = state.word99 ^ state.word123;
    state.word123 = state.word49 | state.word123;
    state.word123 = state.word50 ^ state.word123;
    state.word129 = state.word123 ^ state.word129;
    // word129 receives its second update and is then complemented.
    state.word129 = ~state.word129;
    // word183 holds word100 | word61 here; the result, word98 ^ ((word15 | word183) & ~word31),
    // lands in word32 through word13.
    state.word183 = state.word15 | state.word183;
    state.word183 = state.word183 & ~state.word31;
    state.word183 = state.word98 ^ state.word183;
    state.word13 = state.word183 ^ state.word13;
    state.word32 = state.word13 ^ state.word32;
    // word32 selects among the word159 block results: word193, word137, word152, word159, word103,
    // word86, word59, word62, word16, word151 and word101.
    state.word193 = state.word32 | state.word193;
    state.word193 = state.word149 ^ state.word193;
    state.word37 = state.word193 ^ state.word37;
    state.word137 = state.word32 & ~state.word137;
    state.word137 = state.word6 ^ state.word137;
    state.word137 = state.word164 & ~state.word137;
    state.word152 = state.word32 & state.word152;
    state.word152 = state.word79 ^ state.word152;
    state.word152 = state.word152 & ~state.word164;
    state.word159 = state.word32 & state.word159;
    state.word159 = state.word164 | state.word159;
    state.word103 = state.word103 | state.word32;
    state.word103 = state.word169 ^ state.word103;
    state.word89 = state.word103 ^ state.word89;
    state.word86 = state.word32 & ~state.word86;
    state.word86 = state.word3 ^ state.word86;
    state.word152 = state.word86 ^ state.word152;
    state.word83 = state.word152 ^ state.word83;
    // word83 ends as ~(old word83 ^ word152 ^ word86).
    state.word83 = ~state.word83;
    // word137 is complemented after absorbing word86 and word31.
    state.word137 = state.word86 ^ state.word137;
    state.word137 = state.word137 ^ state.word31;
    state.word137 = ~state.word137;
    state.word59 = state.word32 & state.word59;
    state.word59 = state.word185 ^ state.word59;
    state.word159 = state.word59 ^ state.word159;
    state.word41 = state.word159 ^ state.word41;
    state.word62 = state.word62 & ~state.word32;
    state.word62 = state.word189 ^ state.word62;
    state.word67 = state.word62 ^ state.word67;
    // word164 becomes word16 & ~word164 and is then XORed with word151, ending in word84.
    state.word16 = state.word32 & ~state.word16;
    state.word16 = state.word128 ^ state.word16;
    state.word164 = state.word16 & ~state.word164;
    state.word151 = state.word32 & ~state.word151;
    state.word151 = state.word80 ^ state.word151;
    state.word164 = state.word151 ^ state.word164;
    state.word84 = state.word164 ^ state.word84;
    // word101 ends as ~(word71 ^ (word101 & ~word32) ^ word15).
    state.word101 = state.word101 & ~state.word32;
    state.word101 = state.word71 ^ state.word101;
    state.word101 = state.word101 ^ state.word15;
    state.word101 = ~state.word101;
    // word171 and word186 use word61 and word15 once more before word31 is rewritten from them and
    // folded, through word91, into word140.
    state.word171 = state.word61 & state.word171;
    state.word171 = state.word186 ^ state.word171;
    state.word186 = state.word171 & ~state.word15;
    state.word186 = state.word136 ^ state.word186;
    state.word31 = state.word186 & ~state.word31;
    state.word171 = state.word15 | state.word171;
    state.word171 = state.word46 ^ state.word171;
    state.word31 = state.word171 ^ state.word31;
    state.word91 = state.word31 ^ state.word91;
    // word140 is updated by XOR and selects in the final block together with word122, word108,
    // word93, word20, word12 and word4.
    state.word140 = state.word91 ^ state.word140;
    state.word91 = state.word108 & ~state.word140;
    state.word95 = state.word95 & ~state.word140;
    state.word95 = state.word20 ^ state.word95;
    state.word95 = state.word95 & state.word122;
    state.word31 = state.word93 & state.word140;
    state.word171 = state.word31 & ~state.word122;
    state.word171 = state.word108 & state.word171;
    state.word171 = state.word132 & ~state.word171;
    // word28 still holds word12 | word20 from the word12 lines.
    state.word46 = state.word28 & ~state.word140;
    state.word46 = state.word20 ^ state.word46;
    // word15 is rewritten as word122 | word140, read once by word186, then widened with word108.
    state.word15 = state.word122 | state.word140;
    state.word186 = state.word15 & ~state.word108;
    state.word15 = state.word15 | state.word108;
    state.word136 = state.word20 & ~state.word140;
    state.word136 = state.word69 ^ state.word136;
    state.word136 = state.word122 & ~state.word136;
    // word61 is no longer needed as a selector and is reused for word4 & ~(word158 ^ (word122 |
    // (word20 ^ (word12 & ~word140)))).
    state.word61 = state.word12 & ~state.word140;
    state.word61 = state.word20 ^ state.word61;
    state.word61 = state.word122 | state.word61;
    state.word61 = state.word158 ^ state.word61;
    state.word61 = state.word4 & ~state.word61;
    state.word71 = state.word140 | state.word20;
    state.word71 = state.word158 ^ state.word71;
    state.word164 = state.word71 & ~state.word122;
    state.word164 = state.word46 ^ state.word164;
    state.word95 = state.word71 ^ state.word95;
    state.word61 = state.word95 ^ state.word61;
    // word95 is reused as word93 & ~word140 and read four times before its rewrite to word95 ^
    // word122 ^ word108.
    state.word95 = state.word93 & ~state.word140;
    state.word71 = state.word95 & ~state.word122;
    state.word71 = state.word31 ^ state.word71;
    state.word91 = state.word71 ^ state.word91;
    state.word71 = state.word108 & state.word95;
    // word184 still holds word108 & ~word93 from the word108 lines.
    state.word46 = state.word95 & ~state.word122;
    state.word184 = state.word46 ^ state.word184;
    state.word184 = state.word132 & state.word184;
    state.word184 = state.word186 ^ state.word184;
    state.word184 = state.word184 & ~state.word64;
    state.word95 = state.word95 ^ state.word122;
    state.word95 = state.word95 ^ state.word108;
    // word158 still holds word12 ^ word20 until it is rewritten as word12 ^ (word140 | word158).
    state.word186 = state.word140 | state.word158;
    state.word186 = state.word20 ^ state.word186;
    state.word46 = state.word140 | state.word20;
    state.word46 = state.word36 ^ state.word46;
    state.word46 = state.word46 & ~state.word122;
    state.word151 = state.word140 | state.word12;
    state.word151 = state.word20 ^ state.word151;
    state.word151 = state.word122 & ~state.word151;
    state.word151 = state.word158 ^ state.word151;
    state.word151 = state.word4 & state.word151;
    state.word80 = state.word140 & ~state.word122;
    state.word80 = state.word31 ^ state.word80;
    state.word36 = state.word36 & ~state.word140;
    state.word36 = state.word122 | state.word36;
    state.word36 = state.word186 ^ state.word36;
    state.word151 = state.word36 ^ state.word151;
    state.word158 = state.word140 | state.word158;
    state.word158 = state.word12 ^ state.word158;
    state.word46 = state.word158 ^ state.word46;
    state.word46 = state.word4 & state.word46;
    state.word46 = state.word164 ^ state.word46;
    // word11 absorbs word61 ^ (word46 & word124) and word97 absorbs word61 ^ (word124 | word46):
    // both share word61 and word46 but differ in how word124 masks word46.
    state.word164 = state.word46 & state.word124;
    state.word164 = state.word61 ^ state.word164;
    state.word11 = state.word164 ^ state.word11;
    state.word46 = state.word124 | state.word46;
    state.word46 = state.word61 ^ state.word46;
    state.word97 = state.word46 ^ state.word97;
    // word136 = word4 & ~(word158 ^ word136), using the rewritten word158.
    state.word136 = state.word158 ^ state.word136;
    state.word136 = state.word4 & ~state.word136;
    // The last assignments leave word158 = word122 | word140 and word46 = ~word140 in the state
    // when the method returns.
    state.word158 = state.word122 | state.word140;
    state.word46 = ~state.word140;
  }
}
