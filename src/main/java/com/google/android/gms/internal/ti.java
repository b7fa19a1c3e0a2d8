/*
 * Applies one fixed round of bitwise Boolean logic to the words held in a shared ng object. The
 * constructor keeps the ng it is given. Each call of the two-argument method then rewrites many of
 * that object's fields in one fixed order. Some fields serve as temporaries, while others are
 * updated by XORing in a freshly built value. Only AND, OR, XOR and complement occur, with no
 * shifts or arithmetic, so each output bit depends only on the same bit position of the inputs,
 * and every bit position is processed in parallel.
 */
package com.google.android.gms.internal;

/**
 * Carries no state of its own beyond the ng reference. Every effect of a call therefore shows up
 * only as changed fields of that ng, and anything else holding the same ng sees the new values
 * once the method returns.
 */
final class ti implements nu
{
  /**
   * The shared ng that every statement reads and writes. The expression this.a.a further down
   * names a field of this ng, not this field.
   */
  private ng a;

  /**
   * Stores the reference as given, with no copy made here. Two ti objects built on the same ng
   * would therefore update the same fields.
   */
  ti(ng state)
  {
    this.a = state;
  }

  // Updates the state words in place through a fixed network of AND/OR/XOR/NOT steps; the arguments are not read.
  @Override
  public final void a(byte[] first, byte[] second)
  {
    // The pattern x ^ 0xFFFFFFFF flips every bit, so x & (y ^ 0xFFFFFFFF) means x AND NOT y. With
    // D = 1100 and T = 1010 this gives 0100. The field bo is overwritten here without its earlier
    // value being read, and it is reused at once as a different temporary two lines below.
    this.a.bo = (this.a.D & (this.a.T ^ 0xFFFFFFFF));
    this.a.bT = (this.a.bo ^ this.a.bT);
    // bo now holds aZ ^ (ab | T). It is not written again until it is combined with L much further
    // on, so aZ must still hold its incoming value here; aZ itself is replaced only after that
    // later use.
    this.a.bo = (this.a.ab | this.a.T);
    this.a.bo = (this.a.aZ ^ this.a.bo);
    // aK keeps T ^ D untouched until it is ORed with L far below. Any new write to aK in between
    // would change that later result.
    this.a.aK = (this.a.T ^ this.a.D);
    this.a.bL = (this.a.aK ^ this.a.ab);
    this.a.az = (this.a.aK & (this.a.ab ^ 0xFFFFFFFF));
    this.a.bJ = (this.a.T & this.a.D);
    // Together with the next line this yields (bJ & ~ab) ^ bJ, which equals bJ & ab. With bJ =
    // 1100 and ab = 1010: bJ & ~ab = 0100, and 0100 ^ 1100 = 1000, which is 1100 & 1010.
    this.a.bK = (this.a.bJ & (this.a.ab ^ 0xFFFFFFFF));
    this.a.bK = (this.a.bJ ^ this.a.bK);
    // cd and bi both start from the same value ab | bJ. cd is mixed with aZ at once, while bi
    // keeps the plain OR until it is combined with L later.
    this.a.cd = (this.a.ab | this.a.bJ);
    this.a.cd = (this.a.aZ ^ this.a.cd);
    this.a.bi = (this.a.ab | this.a.bJ);
    // bJ is T & D, a subset of D's bits, so D & ~bJ reduces to D & ~T. With D = 1100 and T = 1010:
    // bJ = 1000, so ba = 0100.
    this.a.ba = (this.a.D & (this.a.bJ ^ 0xFFFFFFFF));
    this.a.ap = (this.a.ab | this.a.ba);
    this.a.ap = (this.a.aZ ^ this.a.ap);
    // ci and bz are built from the same term bJ & ~ab, then XORed with T and D respectively. Each
    // keeps its own copy because both are needed after bJ changes.
    this.a.ci = (this.a.bJ & (this.a.ab ^ 0xFFFFFFFF));
    this.a.ci = (this.a.T ^ this.a.ci);
    this.a.bz = (this.a.bJ & (this.a.ab ^ 0xFFFFFFFF));
    this.a.bz = (this.a.D ^ this.a.bz);
    // aE and, two lines on, au read their own previous contents. The result here therefore depends
    // on what an earlier call left in those fields, not only on the named inputs.
    this.a.aE = (this.a.aE & (this.a.I ^ 0xFFFFFFFF));
    this.a.aE = (this.a.aV ^ this.a.aE);
    this.a.au = (this.a.I | this.a.au);
    this.a.au = (this.a.aW ^ this.a.au);
    this.a.au = (this.a.Y & (this.a.au ^ 0xFFFFFFFF));
    this.a.au = (this.a.aE ^ this.a.au);
    // h is XORed with the new value rather than replaced, so its old content carries through.
    // Several later fields are updated in this same accumulating way.
    this.a.h = (this.a.au ^ this.a.h);
    // This chain feeds each result into the next accumulator: bD ^= au, av ^= bD, aH ^= av, z ^=
    // aH. Tracing it through, z ends up XORed with c ^ (A & I) ^ the old bD ^ the old av ^ the old
    // aH.
    this.a.au = (this.a.A & this.a.I);
    this.a.au = (this.a.c ^ this.a.au);
    this.a.bD = (this.a.au ^ this.a.bD);
    this.a.av = (this.a.bD ^ this.a.av);
    this.a.aH = (this.a.av ^ this.a.aH);
    this.a.z = (this.a.aH ^ this.a.z);
    this.a.aH = (this.a.r & (this.a.z ^ 0xFFFFFFFF));
    this.a.av = (this.a.z | this.a.r);
    // (z | r) ^ r equals z & ~r. With z = 1100 and r = 1010: z | r = 1110, and 1110 ^ 1010 = 0100.
    // The next two lines then clear the bits set in that value and in j, so bD becomes H & ~j &
    // ~(z & ~r).
    this.a.bD = (this.a.z | this.a.r);
    this.a.bD = (this.a.r ^ this.a.bD);
    this.a.bD = (this.a.H & (this.a.bD ^ 0xFFFFFFFF));
    this.a.bD = (this.a.bD & (this.a.j ^ 0xFFFFFFFF));
    // bc keeps its incoming bits and gains those of the newly updated z. The result is used only
    // after bZ is XORed into it further down.
    this.a.bc = (this.a.z | this.a.bc);
    this.a.bn = (this.a.bn & (this.a.I ^ 0xFFFFFFFF));
    this.a.bn = (this.a.bZ ^ this.a.bn);
    this.a.bC = (this.a.bn ^ this.a.bC);
    this.a.af = (this.a.bC ^ this.a.af);
    // bC is af & P, using af as just updated. Later expressions built on bC therefore see the new
    // af, not the incoming one.
    this.a.bC = (this.a.af & this.a.P);
    this.a.bR = (this.a.bC ^ this.a.bR);
    // Combined with the lines before and after, bR becomes af ^ ((bC ^ the old bR) | d). The OR
    // with d forces those bits to 1 before the final XOR with af.
    this.a.bR = (this.a.bR | this.a.d);
    this.a.bR = (this.a.af ^ this.a.bR);
    this.a.bn = (this.a.H & this.a.bC);
    this.a.bn = (this.a.bC ^ this.a.bn);
    this.a.aY = (this.a.bn ^ this.a.aY);
    this.a.aY = (this.a.z | this.a.aY);
    // P & ~bC is P & ~(af & P), which reduces to P & ~af. The assignment to aW a few lines below
    // computes the same P & ~af before ANDing it with H.
    this.a.bn = (this.a.P & (this.a.bC ^ 0xFFFFFFFF));
    this.a.bZ = (this.a.H & (this.a.bn ^ 0xFFFFFFFF));
    this.a.au = (this.a.H & (this.a.bn ^ 0xFFFFFFFF));
    this.a.au = (this.a.d & (this.a.au ^ 0xFFFFFFFF));
    this.a.aE = (this.a.bn ^ this.a.H);
    // With P = 1100 and af = 1010, both bn and this value come to 0100, and aW then keeps only the
    // bits of 0100 that are also in H.
    this.a.aW = (this.a.P & (this.a.af ^ 0xFFFFFFFF));
    this.a.aW = (this.a.H & this.a.aW);
    this.a.aV = (this.a.d & (this.a.aW ^ 0xFFFFFFFF));
    this.a.bp = (this.a.af ^ this.a.bp);
    this.a.aw = (this.a.bp | this.a.d);
    this.a.aw = (this.a.z | this.a.aw);
    this.a.aw = (this.a.bp ^ this.a.aw);
    this.a.aw = (this.a.X | this.a.aw);
    this.a.bp = (this.a.H & this.a.af);
    this.a.ae = (this.a.bp & (this.a.d ^ 0xFFFFFFFF));
    // bu is af & ~P here, and it is overwritten by the next step after one use. bI and ao below
    // take af | P and af ^ P, so all three mixes of af and P are available at once.
    this.a.bu = (this.a.af & (this.a.P ^ 0xFFFFFFFF));
    this.a.bY = (this.a.bu ^ this.a.bY);
    this.a.bu = (this.a.d & this.a.bY);
    this.a.bu = (this.a.z | this.a.bu);
    this.a.bI = (this.a.af | this.a.P);
    this.a.ao = (this.a.bI ^ this.a.ao);
    this.a.au = (this.a.ao ^ this.a.au);
    this.a.aY = (this.a.au ^ this.a.aY);
    this.a.aV = (this.a.bI ^ this.a.aV);
    this.a.aV = (this.a.aV & (this.a.z ^ 0xFFFFFFFF));
    this.a.au = (this.a.d & (this.a.af ^ 0xFFFFFFFF));
    this.a.ao = (this.a.af ^ this.a.P);
    this.a.aD = (this.a.H & this.a.ao);
    this.a.aD = (this.a.bn ^ this.a.aD);
    this.a.aD = (this.a.d & (this.a.aD ^ 0xFFFFFFFF));
    this.a.aD = (this.a.bp ^ this.a.aD);
    this.a.aD = (this.a.aD & (this.a.z ^ 0xFFFFFFFF));
    this.a.aD = (this.a.ae ^ this.a.aD);
    this.a.aD = (this.a.X | this.a.aD);
    this.a.aD = (this.a.aY ^ this.a.aD);
    // bb is XORed with aD, whose value is built over the previous dozen lines from aY, ae, bp and
    // X. bb is later read as a mask in the A-dependent section, so the order of this update
    // matters.
    this.a.bb = (this.a.aD ^ this.a.bb);
    this.a.bN = (this.a.ao ^ this.a.bN);
    this.a.bN = (this.a.bN ^ this.a.d);
    this.a.bZ = (this.a.ao ^ this.a.bZ);
    this.a.bZ = (this.a.bZ & (this.a.d ^ 0xFFFFFFFF));
    this.a.bZ = (this.a.aE ^ this.a.bZ);
    this.a.bc = (this.a.bZ ^ this.a.bc);
    this.a.bZ = (this.a.d & this.a.ao);
    this.a.bZ = (this.a.aE ^ this.a.bZ);
    this.a.aV = (this.a.bZ ^ this.a.aV);
    this.a.bZ = (this.a.H & this.a.ao);
    this.a.bZ = (this.a.bC ^ this.a.bZ);
    this.a.bZ = (this.a.bZ | this.a.d);
    this.a.bZ = (this.a.bY ^ this.a.bZ);
    this.a.bu = (this.a.bZ ^ this.a.bu);
    this.a.bu = (this.a.bu & (this.a.X ^ 0xFFFFFFFF));
    this.a.bu = (this.a.bc ^ this.a.bu);
    // This updates the ng's own field named a, folding in bu, which comes from bZ, bc and X. Reads
    // of this.a.a from here on, such as the ones with ak, see the new value.
    this.a.a = (this.a.bu ^ this.a.a);
    this.a.bu = (this.a.H & (this.a.ao ^ 0xFFFFFFFF));
    this.a.bu = (this.a.bI ^ this.a.bu);
    this.a.bu = (this.a.bu | this.a.d);
    this.a.bu = (this.a.aW ^ this.a.bu);
    this.a.bu = (this.a.bu & (this.a.z ^ 0xFFFFFFFF));
    this.a.bu = (this.a.bN ^ this.a.bu);
    this.a.aw = (this.a.bu ^ this.a.aw);
    this.a.o = (this.a.aw ^ this.a.o);
    this.a.bO = (this.a.ao ^ this.a.bO);
    this.a.au = (this.a.bO ^ this.a.au);
    this.a.au = (this.a.z | this.a.au);
    this.a.au = (this.a.bR ^ this.a.au);
    this.a.au = (this.a.au | this.a.X);
    this.a.au = (this.a.aV ^ this.a.au);
    // K is updated here, and au then takes g | K from the new K. au then holds that value
    // untouched until the step that XORs ah into it, far below, so an earlier reuse of au would
    // alter that result.
    this.a.K = (this.a.au ^ this.a.K);
    this.a.au = (this.a.g | this.a.K);
    this.a.ah = (this.a.bA | this.a.ah);
    this.a.ah = (this.a.s ^ this.a.ah);
    // W is rebuilt from ah, and the following lines use it as the mask for as, bU, bB and aP. W
    // keeps this value until it is overwritten from aA and ar later on.
    this.a.W = (this.a.ah ^ this.a.W);
    this.a.as = (this.a.as & this.a.W);
    this.a.as = (this.a.bt ^ this.a.as);
    this.a.bU = (this.a.W & (this.a.bU ^ 0xFFFFFFFF));
    this.a.bU = (this.a.bs ^ this.a.bU);
    this.a.bU = (this.a.bU & (this.a.aI ^ 0xFFFFFFFF));
    this.a.bB = (this.a.W & (this.a.bB ^ 0xFFFFFFFF));
    this.a.bB = (this.a.bX ^ this.a.bB);
    this.a.aP = (this.a.W & (this.a.aP ^ 0xFFFFFFFF));
    this.a.aP = (this.a.bk ^ this.a.aP);
    this.a.aP = (this.a.aI | this.a.aP);
    this.a.aP = (this.a.as ^ this.a.aP);
    // L changes here and is read as an input by most of the next hundred lines. It is XORed again
    // much later, so statements above and below that point see different L values.
    this.a.L = (this.a.aP ^ this.a.L);
    this.a.aP = (this.a.L | this.a.aZ);
    this.a.aP = (this.a.cb ^ this.a.aP);
    this.a.aP = (this.a.h & (this.a.aP ^ 0xFFFFFFFF));
    this.a.bL = (this.a.bL ^ this.a.L);
    this.a.cb = (this.a.L & (this.a.bQ ^ 0xFFFFFFFF));
    this.a.cb = (this.a.bK ^ this.a.cb);
    this.a.as = (this.a.cb & this.a.h);
    this.a.as = (this.a.cb ^ this.a.as);
    this.a.as = (this.a.aj & (this.a.as ^ 0xFFFFFFFF));
    this.a.bi = (this.a.L | this.a.bi);
    this.a.bi = (this.a.az ^ this.a.bi);
    this.a.bi = (this.a.h & this.a.bi);
    this.a.cd = (this.a.cd & (this.a.L ^ 0xFFFFFFFF));
    this.a.cd = (this.a.aL ^ this.a.cd);
    this.a.cd = (this.a.h & (this.a.cd ^ 0xFFFFFFFF));
    this.a.bo = (this.a.L & (this.a.bo ^ 0xFFFFFFFF));
    this.a.bo = (this.a.bQ ^ this.a.bo);
    this.a.cd = (this.a.bo ^ this.a.cd);
    this.a.cc = (this.a.cc & (this.a.L ^ 0xFFFFFFFF));
    this.a.cc = (this.a.ab ^ this.a.cc);
    this.a.aP = (this.a.cc ^ this.a.aP);
    this.a.aP = (this.a.aj & this.a.aP);
    this.a.bK = (this.a.bK & (this.a.L ^ 0xFFFFFFFF));
    this.a.bK = (this.a.bJ ^ this.a.bK);
    this.a.bK = (this.a.h & (this.a.bK ^ 0xFFFFFFFF));
    this.a.bK = (this.a.bL ^ this.a.bK);
    this.a.aP = (this.a.bK ^ this.a.aP);
    // c is updated, and the next lines read bF | c three times into aP, bK and cc. Each copy is
    // then reworked differently, so none can be dropped in favour of another.
    this.a.c = (this.a.aP ^ this.a.c);
    this.a.aP = (this.a.bF | this.a.c);
    this.a.bK = (this.a.bF | this.a.c);
    this.a.bL = (this.a.bF & (this.a.c ^ 0xFFFFFFFF));
    this.a.cc = (this.a.bF | this.a.c);
    // (c | bF) ^ bF equals c & ~bF. For example, c = 1100 and bF = 1010 give 1110 ^ 1010 = 0100.
    this.a.bo = (this.a.c | this.a.bF);
    this.a.bo = (this.a.bF ^ this.a.bo);
    this.a.aZ = (this.a.L | this.a.aZ);
    this.a.aZ = (this.a.bT ^ this.a.aZ);
    this.a.ap = (this.a.L | this.a.ap);
    this.a.ap = (this.a.bQ ^ this.a.ap);
    this.a.bi = (this.a.ap ^ this.a.bi);
    this.a.ap = (this.a.v & (this.a.L ^ 0xFFFFFFFF));
    this.a.bQ = (this.a.bQ & (this.a.L ^ 0xFFFFFFFF));
    this.a.bQ = (this.a.ci ^ this.a.bQ);
    // ci takes L | f, bT and aL both take v & ci, and ci is then narrowed to (L | f) & ~f, which
    // equals L & ~f. bT and aL must be computed before that narrowing.
    this.a.ci = (this.a.L | this.a.f);
    this.a.bT = (this.a.v & this.a.ci);
    this.a.aL = (this.a.v & this.a.ci);
    this.a.ci = (this.a.ci & (this.a.f ^ 0xFFFFFFFF));
    this.a.bT = (this.a.ci ^ this.a.bT);
    this.a.bT = (this.a.D & (this.a.bT ^ 0xFFFFFFFF));
    this.a.ci = (this.a.v & (this.a.L ^ 0xFFFFFFFF));
    this.a.cb = (this.a.v & this.a.L);
    this.a.bk = (this.a.f & (this.a.L ^ 0xFFFFFFFF));
    this.a.aL = (this.a.bk ^ this.a.aL);
    this.a.aX = (this.a.aL ^ this.a.aX);
    this.a.aX = (this.a.aG & this.a.aX);
    this.a.bk = (this.a.v & this.a.bk);
    this.a.bk = (this.a.f ^ this.a.bk);
    this.a.aL = (this.a.L & this.a.f);
    this.a.cb = (this.a.aL ^ this.a.cb);
    this.a.cb = (this.a.D & (this.a.cb ^ 0xFFFFFFFF));
    this.a.cb = (this.a.bk ^ this.a.cb);
    this.a.bX = (this.a.v & this.a.aL);
    this.a.bX = (this.a.D & (this.a.bX ^ 0xFFFFFFFF));
    this.a.bX = (this.a.bq ^ this.a.bX);
    this.a.aX = (this.a.bX ^ this.a.aX);
    // bX reads aX before aX is overwritten with br & aX on the next line. Swapping the two
    // statements would give bX a different result.
    this.a.bX = (this.a.aX | this.a.br);
    this.a.aX = (this.a.br & this.a.aX);
    this.a.bq = (this.a.v & (this.a.aL ^ 0xFFFFFFFF));
    this.a.bq = (this.a.D & (this.a.bq ^ 0xFFFFFFFF));
    this.a.bs = (this.a.v & (this.a.aL ^ 0xFFFFFFFF));
    this.a.bs = (this.a.L ^ this.a.bs);
    this.a.aS = (this.a.bs ^ this.a.aS);
    this.a.aS = (this.a.aG & (this.a.aS ^ 0xFFFFFFFF));
    this.a.ci = (this.a.aL ^ this.a.ci);
    this.a.bs = (this.a.D & this.a.ci);
    this.a.bs = (this.a.bk ^ this.a.bs);
    this.a.bs = (this.a.aG & (this.a.bs ^ 0xFFFFFFFF));
    this.a.ci = (this.a.D & this.a.ci);
    this.a.aL = (this.a.f & (this.a.aL ^ 0xFFFFFFFF));
    this.a.ap = (this.a.aL ^ this.a.ap);
    this.a.ci = (this.a.ap ^ this.a.ci);
    this.a.ci = (this.a.aG & (this.a.ci ^ 0xFFFFFFFF));
    this.a.ci = (this.a.cb ^ this.a.ci);
    this.a.aL = (this.a.v & (this.a.aL ^ 0xFFFFFFFF));
    this.a.aL = (this.a.L ^ this.a.aL);
    this.a.bT = (this.a.aL ^ this.a.bT);
    this.a.aS = (this.a.bT ^ this.a.aS);
    this.a.bT = (this.a.aS | this.a.br);
    this.a.bT = (this.a.ci ^ this.a.bT);
    this.a.bT = (this.a.bT ^ this.a.W);
    this.a.cc = (this.a.bT & (this.a.cc ^ 0xFFFFFFFF));
    this.a.aS = (this.a.br & this.a.aS);
    this.a.aS = (this.a.ci ^ this.a.aS);
    this.a.I = (this.a.aS ^ this.a.I);
    this.a.aS = (this.a.bo & (this.a.I ^ 0xFFFFFFFF));
    this.a.bq = (this.a.aL ^ this.a.bq);
    this.a.bs = (this.a.bq ^ this.a.bs);
    this.a.aX = (this.a.bs ^ this.a.aX);
    this.a.aa = (this.a.aX ^ this.a.aa);
    this.a.bX = (this.a.bs ^ this.a.bX);
    this.a.ak = (this.a.bX ^ this.a.ak);
    // (ak & ~a) ^ a equals ak | a. With ak = 1100 and a = 1010: 0100 ^ 1010 = 1110.
    this.a.bX = (this.a.ak & (this.a.a ^ 0xFFFFFFFF));
    this.a.bX = (this.a.a ^ this.a.bX);
    this.a.bs = (this.a.ak & this.a.a);
    this.a.aK = (this.a.L | this.a.aK);
    this.a.aK = (this.a.bz ^ this.a.aK);
    this.a.aK = (this.a.h & (this.a.aK ^ 0xFFFFFFFF));
    this.a.aK = (this.a.bQ ^ this.a.aK);
    this.a.as = (this.a.aK ^ this.a.as);
    this.a.w = (this.a.as ^ this.a.w);
    this.a.aU = (this.a.L | this.a.aU);
    this.a.aU = (this.a.az ^ this.a.aU);
    this.a.aU = (this.a.h & (this.a.aU ^ 0xFFFFFFFF));
    this.a.aU = (this.a.ba ^ this.a.aU);
    this.a.aU = (this.a.aj & (this.a.aU ^ 0xFFFFFFFF));
    this.a.aU = (this.a.bi ^ this.a.aU);
    this.a.e = (this.a.aU ^ this.a.e);
    // The next lines derive the standard pairings of e and u, and some coincide. bi = u & ~(e & u)
    // = u & ~e, the same bits as as; ba = e & ~u, the same bits as aX = (u | e) & ~u; and bQ = e ^
    // u.
    this.a.aU = (this.a.e & this.a.u);
    this.a.bi = (this.a.u & (this.a.aU ^ 0xFFFFFFFF));
    this.a.ba = (this.a.e & (this.a.u ^ 0xFFFFFFFF));
    this.a.az = (this.a.ba & (this.a.K ^ 0xFFFFFFFF));
    this.a.as = (this.a.u & (this.a.e ^ 0xFFFFFFFF));
    this.a.aK = (this.a.K & this.a.as);
    this.a.bQ = (this.a.e ^ this.a.u);
    this.a.bz = (this.a.u | this.a.e);
    this.a.aX = (this.a.bz & (this.a.u ^ 0xFFFFFFFF));
    this.a.bJ = (this.a.L | this.a.bJ);
    this.a.bJ = (this.a.bj ^ this.a.bJ);
    this.a.bJ = (this.a.bJ & this.a.h);
    this.a.bJ = (this.a.aZ ^ this.a.bJ);
    this.a.bJ = (this.a.bJ & this.a.aj);
    this.a.bJ = (this.a.cd ^ this.a.bJ);
    // q is updated from bJ, which is built from bj, h, aZ, aj and cd. q is then combined with G
    // right after G is updated, so the order of the two updates matters.
    this.a.q = (this.a.bJ ^ this.a.q);
    this.a.bd = (this.a.W & (this.a.bd ^ 0xFFFFFFFF));
    this.a.bd = (this.a.n ^ this.a.bd);
    this.a.bd = (this.a.aI | this.a.bd);
    this.a.bh = (this.a.W & this.a.bh);
    this.a.bh = (this.a.bg ^ this.a.bh);
    this.a.bU = (this.a.bh ^ this.a.bU);
    // p changes here, and bU immediately becomes p ^ N. The following lines combine p with aj, N
    // and F into several temporaries for later updates.
    this.a.p = (this.a.bU ^ this.a.p);
    this.a.bU = (this.a.p ^ this.a.N);
    this.a.bh = (this.a.bU & this.a.F);
    this.a.bh = (this.a.bV ^ this.a.bh);
    this.a.at = (this.a.bh ^ this.a.at);
    this.a.bh = (this.a.p & (this.a.aj ^ 0xFFFFFFFF));
    this.a.bV = (this.a.aj | this.a.bh);
    this.a.bV = (this.a.bV & (this.a.N ^ 0xFFFFFFFF));
    this.a.bg = (this.a.bh & (this.a.N ^ 0xFFFFFFFF));
    this.a.bg = (this.a.bh ^ this.a.bg);
    this.a.bg = (this.a.bg & this.a.F);
    this.a.n = (this.a.bh ^ this.a.N);
    this.a.n = (this.a.F & this.a.n);
    this.a.bh = (this.a.N | this.a.bh);
    this.a.bJ = (this.a.p ^ this.a.aj);
    this.a.bG = (this.a.bJ ^ this.a.bG);
    this.a.cd = (this.a.p & (this.a.N ^ 0xFFFFFFFF));
    this.a.aq = (this.a.cd ^ this.a.aq);
    this.a.aq = (this.a.aq & (this.a.x ^ 0xFFFFFFFF));
    this.a.cd = (this.a.p & (this.a.N ^ 0xFFFFFFFF));
    this.a.cd = (this.a.bJ ^ this.a.cd);
    this.a.cd = (this.a.cd & this.a.F);
    this.a.cd = (this.a.bV ^ this.a.cd);
    this.a.cd = (this.a.x | this.a.cd);
    this.a.bV = (this.a.p | this.a.aj);
    this.a.aZ = (this.a.F & (this.a.bV ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.bU ^ this.a.aZ);
    this.a.aB = (this.a.aZ ^ this.a.aB);
    this.a.bV = (this.a.N | this.a.bV);
    this.a.bV = (this.a.p ^ this.a.bV);
    this.a.aZ = (this.a.aj & (this.a.p ^ 0xFFFFFFFF));
    this.a.bU = (this.a.aj & (this.a.aZ ^ 0xFFFFFFFF));
    this.a.bU = (this.a.N | this.a.bU);
    this.a.bU = (this.a.aZ ^ this.a.bU);
    this.a.bU = (this.a.F & this.a.bU);
    this.a.bU = (this.a.bJ ^ this.a.bU);
    this.a.ce = (this.a.bU ^ this.a.ce);
    this.a.ay = (this.a.aZ ^ this.a.ay);
    this.a.ay = (this.a.ay & (this.a.x ^ 0xFFFFFFFF));
    this.a.ay = (this.a.bg ^ this.a.ay);
    this.a.ay = (this.a.h & (this.a.ay ^ 0xFFFFFFFF));
    this.a.ay = (this.a.aB ^ this.a.ay);
    // G is updated, then ay = G & ~q and aB = G & ~ay, which reduces to G & q, the same bits as
    // bU. bj = q | G, and aL = (q & ~G) | G also equals q | G.
    this.a.G = (this.a.ay ^ this.a.G);
    this.a.ay = (this.a.G & (this.a.q ^ 0xFFFFFFFF));
    this.a.aB = (this.a.G & (this.a.ay ^ 0xFFFFFFFF));
    this.a.bg = (this.a.a | this.a.G);
    this.a.bU = (this.a.G & this.a.q);
    this.a.bJ = (this.a.bU & this.a.a);
    this.a.bj = (this.a.q | this.a.G);
    this.a.bq = (this.a.q & (this.a.G ^ 0xFFFFFFFF));
    this.a.aL = (this.a.bq | this.a.G);
    this.a.ci = (this.a.q ^ this.a.G);
    this.a.cb = (this.a.a | this.a.ci);
    this.a.aZ = (this.a.N | this.a.aZ);
    this.a.n = (this.a.aZ ^ this.a.n);
    this.a.bM = (this.a.n ^ this.a.bM);
    this.a.bM = (this.a.h & this.a.bM);
    this.a.bM = (this.a.ce ^ this.a.bM);
    this.a.Y = (this.a.bM ^ this.a.Y);
    this.a.bM = (this.a.p & this.a.aj);
    this.a.bh = (this.a.bM ^ this.a.bh);
    this.a.bh = (this.a.F | this.a.bh);
    this.a.bh = (this.a.by ^ this.a.bh);
    this.a.aQ = (this.a.bh ^ this.a.aQ);
    this.a.aQ = (this.a.aQ & this.a.h);
    this.a.aQ = (this.a.at ^ this.a.aQ);
    // C is updated. Then ce and by both become g & ~C & ~K, and n becomes g & ~C. These values are
    // kept separately because each is modified differently later.
    this.a.C = (this.a.aQ ^ this.a.C);
    this.a.aQ = (this.a.C | this.a.g);
    this.a.aQ = (this.a.K & (this.a.aQ ^ 0xFFFFFFFF));
    this.a.at = (this.a.C | this.a.K);
    this.a.bh = (this.a.C | this.a.g);
    this.a.by = (this.a.g & (this.a.C ^ 0xFFFFFFFF));
    this.a.ce = (this.a.by & (this.a.K ^ 0xFFFFFFFF));
    this.a.by = (this.a.by & (this.a.K ^ 0xFFFFFFFF));
    this.a.n = (this.a.g & (this.a.C ^ 0xFFFFFFFF));
    this.a.bM = (this.a.bM & (this.a.N ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.bM & this.a.F);
    this.a.aZ = (this.a.bG ^ this.a.aZ);
    this.a.aq = (this.a.aZ ^ this.a.aq);
    this.a.aq = (this.a.h & (this.a.aq ^ 0xFFFFFFFF));
    this.a.bM = (this.a.F & (this.a.bM ^ 0xFFFFFFFF));
    this.a.bM = (this.a.bV ^ this.a.bM);
    this.a.cd = (this.a.bM ^ this.a.cd);
    this.a.aq = (this.a.cd ^ this.a.aq);
    // ac is updated and aq then becomes ac & ~a using the ng field a as already changed. aq is
    // next overwritten only at the ac reuse, so this value is short-lived.
    this.a.ac = (this.a.aq ^ this.a.ac);
    this.a.aq = (this.a.ac & (this.a.a ^ 0xFFFFFFFF));
    this.a.bl = (this.a.W & (this.a.bl ^ 0xFFFFFFFF));
    this.a.bl = (this.a.aR ^ this.a.bl);
    this.a.bd = (this.a.bl ^ this.a.bd);
    // t is updated, and the next block reads t against d, J, aN, bE, bm and l many times. t is
    // XORed again much later, so those reads all see this intermediate t.
    this.a.t = (this.a.bd ^ this.a.t);
    this.a.bd = (this.a.d & (this.a.t ^ 0xFFFFFFFF));
    this.a.bd = (this.a.bE ^ this.a.bd);
    this.a.bd = (this.a.bd & (this.a.l ^ 0xFFFFFFFF));
    this.a.cg = (this.a.t | this.a.cg);
    this.a.cg = (this.a.aN ^ this.a.cg);
    this.a.cg = (this.a.cg ^ this.a.l);
    this.a.bl = (this.a.aO & (this.a.t ^ 0xFFFFFFFF));
    this.a.bl = (this.a.bm ^ this.a.bl);
    this.a.aR = (this.a.t | this.a.aN);
    this.a.aR = (this.a.d ^ this.a.aR);
    this.a.be = (this.a.aR ^ this.a.be);
    this.a.aR = (this.a.J & (this.a.t ^ 0xFFFFFFFF));
    this.a.aR = (this.a.aO ^ this.a.aR);
    this.a.aR = (this.a.aR & this.a.l);
    this.a.cd = (this.a.t | this.a.J);
    this.a.cd = (this.a.aN ^ this.a.cd);
    this.a.cd = (this.a.l | this.a.cd);
    this.a.bM = (this.a.t | this.a.J);
    this.a.bV = (this.a.bm ^ this.a.t);
    this.a.bV = (this.a.l & (this.a.bV ^ 0xFFFFFFFF));
    this.a.bV = (this.a.bM ^ this.a.bV);
    this.a.bV = (this.a.af | this.a.bV);
    this.a.bM = (this.a.d & (this.a.t ^ 0xFFFFFFFF));
    this.a.bM = (this.a.l | this.a.bM);
    // (bE & ~t) ^ bE equals bE & t. With bE = 1100 and t = 1010: 0100 ^ 1100 = 1000.
    this.a.aZ = (this.a.bE & (this.a.t ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.bE ^ this.a.aZ);
    this.a.bw = (this.a.aZ ^ this.a.bw);
    this.a.bw = (this.a.af | this.a.bw);
    this.a.bd = (this.a.aZ ^ this.a.bd);
    this.a.bd = (this.a.af | this.a.bd);
    this.a.aR = (this.a.aZ ^ this.a.aR);
    this.a.aR = (this.a.aR & (this.a.af ^ 0xFFFFFFFF));
    this.a.aR = (this.a.t ^ this.a.aR);
    this.a.aR = (this.a.B & (this.a.aR ^ 0xFFFFFFFF));
    this.a.cf = (this.a.aZ ^ this.a.cf);
    this.a.aZ = (this.a.l | this.a.t);
    this.a.bV = (this.a.aZ ^ this.a.bV);
    this.a.bV = (this.a.B & (this.a.bV ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.bm & (this.a.t ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.J ^ this.a.aZ);
    this.a.aZ = (this.a.aZ & this.a.l);
    this.a.aZ = (this.a.J ^ this.a.aZ);
    this.a.aZ = (this.a.af | this.a.aZ);
    this.a.bG = (this.a.t | this.a.aN);
    this.a.bE = (this.a.bE & (this.a.t ^ 0xFFFFFFFF));
    this.a.bE = (this.a.aO ^ this.a.bE);
    this.a.ax = (this.a.bE ^ this.a.ax);
    this.a.ax = (this.a.ax & (this.a.af ^ 0xFFFFFFFF));
    this.a.ax = (this.a.cg ^ this.a.ax);
    this.a.cg = (this.a.bv & (this.a.t ^ 0xFFFFFFFF));
    this.a.cg = (this.a.d ^ this.a.cg);
    this.a.cg = (this.a.cg & this.a.l);
    this.a.cg = (this.a.bG ^ this.a.cg);
    this.a.bw = (this.a.cg ^ this.a.bw);
    this.a.bm = (this.a.bm & (this.a.t ^ 0xFFFFFFFF));
    this.a.bm = (this.a.aN ^ this.a.bm);
    this.a.aN = (this.a.l & (this.a.bm ^ 0xFFFFFFFF));
    this.a.aN = (this.a.bl ^ this.a.aN);
    this.a.aZ = (this.a.aN ^ this.a.aZ);
    this.a.bV = (this.a.aZ ^ this.a.bV);
    // Q and, four lines on, M are accumulated from the results of the t block. Q is read as a mask
    // in the A-dependent section further down.
    this.a.Q = (this.a.bV ^ this.a.Q);
    this.a.bM = (this.a.bm ^ this.a.bM);
    this.a.bd = (this.a.bM ^ this.a.bd);
    this.a.aR = (this.a.bd ^ this.a.aR);
    this.a.M = (this.a.aR ^ this.a.M);
    this.a.ch = (this.a.t | this.a.ch);
    this.a.ch = (this.a.bv ^ this.a.ch);
    this.a.cd = (this.a.ch ^ this.a.cd);
    this.a.cd = (this.a.cd & (this.a.af ^ 0xFFFFFFFF));
    this.a.cd = (this.a.cf ^ this.a.cd);
    this.a.cd = (this.a.B & (this.a.cd ^ 0xFFFFFFFF));
    this.a.cd = (this.a.bw ^ this.a.cd);
    // y is updated, and the long block that follows reads y against c, bF, bT and G. Several
    // temporaries are built both from y & ~c and from y & c.
    this.a.y = (this.a.cd ^ this.a.y);
    this.a.cd = (this.a.c | this.a.y);
    this.a.aP = (this.a.cd ^ this.a.aP);
    this.a.cc = (this.a.aP ^ this.a.cc);
    this.a.cc = (this.a.G & (this.a.cc ^ 0xFFFFFFFF));
    this.a.cd = (this.a.bF | this.a.cd);
    this.a.cd = (this.a.bT | this.a.cd);
    this.a.aL = (this.a.y & this.a.aL);
    this.a.aL = (this.a.G ^ this.a.aL);
    this.a.bw = (this.a.bF | this.a.y);
    this.a.cf = (this.a.y & this.a.bq);
    this.a.bv = (this.a.c ^ this.a.y);
    this.a.aR = (this.a.bT | this.a.bv);
    this.a.bd = (this.a.bv & (this.a.bF ^ 0xFFFFFFFF));
    this.a.bd = (this.a.c ^ this.a.bd);
    this.a.bM = (this.a.bv ^ this.a.bF);
    this.a.bm = (this.a.bv & (this.a.bF ^ 0xFFFFFFFF));
    this.a.bV = (this.a.y & this.a.G);
    this.a.bV = (this.a.a | this.a.bV);
    this.a.bV = (this.a.aL ^ this.a.bV);
    this.a.aL = (this.a.c & (this.a.y ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.aL & (this.a.bF ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.aZ & (this.a.bT ^ 0xFFFFFFFF));
    this.a.cd = (this.a.aL ^ this.a.cd);
    this.a.cd = (this.a.G & (this.a.cd ^ 0xFFFFFFFF));
    this.a.aN = (this.a.aL | this.a.y);
    this.a.bl = (this.a.aN ^ this.a.bF);
    this.a.aZ = (this.a.bl ^ this.a.aZ);
    this.a.aL = (this.a.aL & (this.a.bT ^ 0xFFFFFFFF));
    this.a.aL = (this.a.aP ^ this.a.aL);
    this.a.aL = (this.a.G & this.a.aL);
    this.a.aL = (this.a.aZ ^ this.a.aL);
    this.a.aZ = (this.a.y & this.a.c);
    this.a.aP = (this.a.aZ & (this.a.bT ^ 0xFFFFFFFF));
    this.a.aP = (this.a.bd ^ this.a.aP);
    this.a.aP = (this.a.G & (this.a.aP ^ 0xFFFFFFFF));
    this.a.bl = (this.a.aZ & (this.a.bF ^ 0xFFFFFFFF));
    this.a.bl = (this.a.aZ ^ this.a.bl);
    this.a.aR = (this.a.bl ^ this.a.aR);
    this.a.aR = (this.a.G & (this.a.aR ^ 0xFFFFFFFF));
    this.a.bl = (this.a.bl & (this.a.bT ^ 0xFFFFFFFF));
    this.a.bl = (this.a.bw ^ this.a.bl);
    this.a.aP = (this.a.bl ^ this.a.aP);
    this.a.aZ = (this.a.bT | this.a.aZ);
    this.a.aZ = (this.a.bM ^ this.a.aZ);
    this.a.cd = (this.a.aZ ^ this.a.cd);
    this.a.aZ = (this.a.ci ^ this.a.y);
    this.a.bM = (this.a.y & (this.a.bq ^ 0xFFFFFFFF));
    this.a.bM = (this.a.bU ^ this.a.bM);
    this.a.bl = (this.a.y & this.a.bU);
    this.a.cb = (this.a.bl ^ this.a.cb);
    this.a.bl = (this.a.y & (this.a.bF ^ 0xFFFFFFFF));
    this.a.bK = (this.a.y ^ this.a.bK);
    this.a.bw = (this.a.bT & (this.a.bK ^ 0xFFFFFFFF));
    this.a.bw = (this.a.bd ^ this.a.bw);
    this.a.aR = (this.a.bw ^ this.a.aR);
    this.a.bw = (this.a.y & (this.a.ci ^ 0xFFFFFFFF));
    this.a.bw = (this.a.ci ^ this.a.bw);
    this.a.bj = (this.a.y & (this.a.bj ^ 0xFFFFFFFF));
    this.a.bj = (this.a.bq ^ this.a.bj);
    // bd = y & ~c, so y & ~bd on the next line equals y & c. For example, y = 1100 and c = 1010
    // give bd = 0100 and cg = 1000.
    this.a.bd = (this.a.y & (this.a.c ^ 0xFFFFFFFF));
    this.a.cg = (this.a.y & (this.a.bd ^ 0xFFFFFFFF));
    this.a.bG = (this.a.bF | this.a.cg);
    this.a.bG = (this.a.bv ^ this.a.bG);
    this.a.bG = (this.a.bG & (this.a.bT ^ 0xFFFFFFFF));
    this.a.bG = (this.a.bK ^ this.a.bG);
    this.a.cc = (this.a.bG ^ this.a.cc);
    this.a.bm = (this.a.cg ^ this.a.bm);
    this.a.bl = (this.a.cg ^ this.a.bl);
    this.a.cg = (this.a.bd & (this.a.bF ^ 0xFFFFFFFF));
    this.a.cg = (this.a.bd ^ this.a.cg);
    this.a.bG = (this.a.G & (this.a.cg ^ 0xFFFFFFFF));
    this.a.bK = (this.a.bF | this.a.bd);
    this.a.bK = (this.a.bd ^ this.a.bK);
    this.a.bK = (this.a.bT & (this.a.bK ^ 0xFFFFFFFF));
    this.a.bK = (this.a.bv ^ this.a.bK);
    this.a.bG = (this.a.bK ^ this.a.bG);
    this.a.bK = (this.a.bT | this.a.bd);
    this.a.bK = (this.a.bl ^ this.a.bK);
    this.a.bK = (this.a.G & this.a.bK);
    this.a.bK = (this.a.cg ^ this.a.bK);
    this.a.bd = (this.a.bF | this.a.bd);
    this.a.bd = (this.a.aN ^ this.a.bd);
    this.a.bd = (this.a.bT | this.a.bd);
    this.a.bd = (this.a.bm ^ this.a.bd);
    this.a.bd = (this.a.bd ^ this.a.G);
    this.a.bm = (this.a.y & (this.a.ay ^ 0xFFFFFFFF));
    this.a.bm = (this.a.aB ^ this.a.bm);
    this.a.aN = (this.a.a | this.a.bm);
    this.a.aN = (this.a.bj ^ this.a.aN);
    this.a.bm = (this.a.a | this.a.bm);
    this.a.bm = (this.a.ay ^ this.a.bm);
    this.a.bj = (this.a.y & (this.a.G ^ 0xFFFFFFFF));
    this.a.bj = (this.a.bq ^ this.a.bj);
    this.a.bj = (this.a.a | this.a.bj);
    this.a.bj = (this.a.bM ^ this.a.bj);
    this.a.aB = (this.a.y & (this.a.aB ^ 0xFFFFFFFF));
    this.a.aB = (this.a.ci ^ this.a.aB);
    this.a.aB = (this.a.a | this.a.aB);
    this.a.aB = (this.a.cf ^ this.a.aB);
    // (y & ~G) ^ G equals y | G. cf is then reused in ci and in an OR with a before being combined
    // with ay.
    this.a.cf = (this.a.y & (this.a.G ^ 0xFFFFFFFF));
    this.a.cf = (this.a.G ^ this.a.cf);
    this.a.ci = (this.a.cf & (this.a.a ^ 0xFFFFFFFF));
    this.a.ci = (this.a.y ^ this.a.ci);
    this.a.cf = (this.a.a | this.a.cf);
    this.a.ay = (this.a.y & this.a.ay);
    this.a.ay = (this.a.G ^ this.a.ay);
    this.a.cf = (this.a.ay ^ this.a.cf);
    this.a.bM = (this.a.a | this.a.ay);
    this.a.bM = (this.a.aZ ^ this.a.bM);
    this.a.bq = (this.a.y & (this.a.G ^ 0xFFFFFFFF));
    this.a.bq = (this.a.a | this.a.bq);
    this.a.bq = (this.a.bw ^ this.a.bq);
    this.a.bU = (this.a.y & this.a.bU);
    this.a.bU = (this.a.q ^ this.a.bU);
    this.a.bU = (this.a.a & this.a.bU);
    this.a.bU = (this.a.aZ ^ this.a.bU);
    this.a.aJ = (this.a.ch ^ this.a.aJ);
    this.a.aJ = (this.a.af | this.a.aJ);
    this.a.aJ = (this.a.be ^ this.a.aJ);
    this.a.aJ = (this.a.aJ & this.a.B);
    this.a.aJ = (this.a.ax ^ this.a.aJ);
    // S is updated, then ax = g & ~S and aJ = S & ~g. Later lines mask both with ~C and ~K, so S
    // must change before them.
    this.a.S = (this.a.aJ ^ this.a.S);
    this.a.aJ = (this.a.S & (this.a.g ^ 0xFFFFFFFF));
    this.a.ax = (this.a.g & (this.a.S ^ 0xFFFFFFFF));
    this.a.be = (this.a.ax & (this.a.C ^ 0xFFFFFFFF));
    this.a.be = (this.a.ax ^ this.a.be);
    this.a.be = (this.a.be & (this.a.K ^ 0xFFFFFFFF));
    this.a.ax = (this.a.ax & (this.a.C ^ 0xFFFFFFFF));
    this.a.ax = (this.a.aJ ^ this.a.ax);
    // ch and ax are both set to ax & ~K. ch then gains aJ, and ax gains bh, so the two copies
    // diverge.
    this.a.ch = (this.a.ax & (this.a.K ^ 0xFFFFFFFF));
    this.a.ax = (this.a.ax & (this.a.K ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.S ^ this.a.g);
    this.a.bw = (this.a.aZ & (this.a.C ^ 0xFFFFFFFF));
    // cg = S & g, so g & ~cg reduces to g & ~S. With g = 1100 and S = 1010 this gives cg = 1000
    // and bl = 0100.
    this.a.cg = (this.a.S & this.a.g);
    this.a.bl = (this.a.g & (this.a.cg ^ 0xFFFFFFFF));
    this.a.at = (this.a.bl ^ this.a.at);
    this.a.bv = (this.a.C | this.a.bl);
    this.a.bv = (this.a.aJ ^ this.a.bv);
    this.a.bv = (this.a.bv ^ this.a.K);
    this.a.bh = (this.a.bl ^ this.a.bh);
    this.a.bE = (this.a.bh & (this.a.K ^ 0xFFFFFFFF));
    this.a.ax = (this.a.bh ^ this.a.ax);
    this.a.n = (this.a.cg ^ this.a.n);
    this.a.ce = (this.a.n ^ this.a.ce);
    this.a.aO = (this.a.cg & (this.a.C ^ 0xFFFFFFFF));
    this.a.aO = (this.a.aO & (this.a.K ^ 0xFFFFFFFF));
    this.a.aO = (this.a.bl ^ this.a.aO);
    this.a.bl = (this.a.C | this.a.cg);
    this.a.ap = (this.a.g | this.a.S);
    this.a.bk = (this.a.ap & (this.a.C ^ 0xFFFFFFFF));
    // (C | ap) ^ ap equals C & ~ap. With ap = g | S, bt becomes C & ~g & ~S, and then K is XORed
    // in.
    this.a.bt = (this.a.C | this.a.ap);
    this.a.bt = (this.a.ap ^ this.a.bt);
    this.a.bt = (this.a.bt ^ this.a.K);
    this.a.ah = (this.a.C | this.a.ap);
    this.a.ah = (this.a.aJ ^ this.a.ah);
    this.a.au = (this.a.ah ^ this.a.au);
    this.a.ah = (this.a.ap & (this.a.C ^ 0xFFFFFFFF));
    this.a.ah = (this.a.cg ^ this.a.ah);
    this.a.ah = (this.a.ah & (this.a.K ^ 0xFFFFFFFF));
    this.a.aJ = (this.a.ap & (this.a.g ^ 0xFFFFFFFF));
    this.a.ch = (this.a.aJ ^ this.a.ch);
    this.a.bw = (this.a.aJ ^ this.a.bw);
    this.a.by = (this.a.bw ^ this.a.by);
    this.a.bw = (this.a.K & (this.a.bw ^ 0xFFFFFFFF));
    this.a.bw = (this.a.bh ^ this.a.bw);
    this.a.bh = (this.a.C | this.a.aJ);
    this.a.bh = (this.a.cg ^ this.a.bh);
    this.a.bE = (this.a.bh ^ this.a.bE);
    this.a.bk = (this.a.aJ ^ this.a.bk);
    this.a.bk = (this.a.K | this.a.bk);
    this.a.bk = (this.a.n ^ this.a.bk);
    this.a.ap = (this.a.C | this.a.ap);
    this.a.ap = (this.a.aZ ^ this.a.ap);
    this.a.ah = (this.a.ap ^ this.a.ah);
    // W is now rebuilt from aA and ar, ending its earlier role as a mask. b is then updated from
    // aI, and the following lines rely on that new b.
    this.a.W = (this.a.aA & this.a.W);
    this.a.W = (this.a.ar ^ this.a.W);
    this.a.aI = (this.a.W | this.a.aI);
    this.a.aI = (this.a.bB ^ this.a.aI);
    this.a.b = (this.a.aI ^ this.a.b);
    this.a.aI = (this.a.r & this.a.b);
    this.a.bB = (this.a.r & (this.a.aI ^ 0xFFFFFFFF));
    this.a.bB = (this.a.z | this.a.bB);
    this.a.bB = (this.a.H & this.a.bB);
    this.a.av = (this.a.aI ^ this.a.av);
    this.a.av = (this.a.H & (this.a.av ^ 0xFFFFFFFF));
    this.a.bD = (this.a.av ^ this.a.bD);
    this.a.bD = (this.a.al | this.a.bD);
    this.a.av = (this.a.aI & (this.a.z ^ 0xFFFFFFFF));
    this.a.av = (this.a.aI ^ this.a.av);
    this.a.aI = (this.a.H & this.a.av);
    this.a.av = (this.a.H & (this.a.av ^ 0xFFFFFFFF));
    this.a.W = (this.a.b ^ this.a.r);
    // ar and aA both take z | W. aA then becomes (z | W) ^ W, which is z & ~W, while ar keeps the
    // plain OR for a later use.
    this.a.ar = (this.a.z | this.a.W);
    this.a.aA = (this.a.z | this.a.W);
    this.a.aA = (this.a.W ^ this.a.aA);
    this.a.aA = (this.a.H & (this.a.aA ^ 0xFFFFFFFF));
    // (W & ~z) ^ W equals W & z. For example, W = 1100 and z = 1010 give 0100 ^ 1100 = 1000.
    this.a.ap = (this.a.W & (this.a.z ^ 0xFFFFFFFF));
    this.a.ap = (this.a.W ^ this.a.ap);
    this.a.aI = (this.a.ap ^ this.a.aI);
    this.a.bB = (this.a.ap ^ this.a.bB);
    this.a.aH = (this.a.W ^ this.a.aH);
    this.a.aA = (this.a.aH ^ this.a.aA);
    this.a.aA = (this.a.j | this.a.aA);
    this.a.aA = (this.a.bB ^ this.a.aA);
    this.a.aA = (this.a.al | this.a.aA);
    this.a.bB = (this.a.H & this.a.aH);
    this.a.aH = (this.a.aH & (this.a.H ^ 0xFFFFFFFF));
    this.a.W = (this.a.z | this.a.W);
    this.a.W = (this.a.b ^ this.a.W);
    this.a.ap = (this.a.b & (this.a.r ^ 0xFFFFFFFF));
    this.a.ap = (this.a.ap ^ this.a.z);
    this.a.aH = (this.a.ap ^ this.a.aH);
    this.a.aZ = (this.a.z | this.a.b);
    this.a.aZ = (this.a.H & (this.a.aZ ^ 0xFFFFFFFF));
    this.a.aZ = (this.a.W ^ this.a.aZ);
    this.a.aZ = (this.a.aZ & (this.a.j ^ 0xFFFFFFFF));
    // W = b | r, then W & ~r leaves b & ~r. This is the same bit set as ap a few lines above,
    // which was taken from b & ~r directly.
    this.a.W = (this.a.b | this.a.r);
    this.a.n = (this.a.H & this.a.W);
    this.a.n = (this.a.ap ^ this.a.n);
    this.a.aZ = (this.a.n ^ this.a.aZ);
    this.a.W = (this.a.W & (this.a.r ^ 0xFFFFFFFF));
    this.a.bB = (this.a.W ^ this.a.bB);
    this.a.bB = (this.a.j | this.a.bB);
    this.a.bB = (this.a.aI ^ this.a.bB);
    this.a.bB = (this.a.al & this.a.bB);
    this.a.an = (this.a.b | this.a.an);
    this.a.an = (this.a.aT ^ this.a.an);
    // ai is updated, and the next block repeatedly masks by ai and combines it with w, M and aa.
    // That block ends in the updates of d, x and f.
    this.a.ai = (this.a.an ^ this.a.ai);
    this.a.an = (this.a.M | this.a.ai);
    this.a.by = (this.a.ai & (this.a.by ^ 0xFFFFFFFF));
    this.a.by = (this.a.ax ^ this.a.by);
    this.a.at = (this.a.ai & this.a.at);
    this.a.at = (this.a.be ^ this.a.at);
    this.a.at = (this.a.at | this.a.aa);
    this.a.be = (this.a.ai & (this.a.w ^ 0xFFFFFFFF));
    this.a.ax = (this.a.w | this.a.be);
    this.a.aQ = (this.a.ai & (this.a.aQ ^ 0xFFFFFFFF));
    this.a.aQ = (this.a.bE ^ this.a.aQ);
    this.a.bl = (this.a.ai & (this.a.bl ^ 0xFFFFFFFF));
    this.a.bl = (this.a.ch ^ this.a.bl);
    this.a.bl = (this.a.aa | this.a.bl);
    this.a.ch = (this.a.w | this.a.ai);
    this.a.aO = (this.a.ai & this.a.aO);
    this.a.aO = (this.a.bv ^ this.a.aO);
    this.a.at = (this.a.aO ^ this.a.at);
    // d is updated here. Earlier lines used d as a mask with its incoming value, and none after
    // this point read it again in this method.
    this.a.d = (this.a.at ^ this.a.d);
    this.a.ah = (this.a.ai & (this.a.ah ^ 0xFFFFFFFF));
    this.a.ah = (this.a.bw ^ this.a.ah);
    this.a.bl = (this.a.ah ^ this.a.bl);
    this.a.bl = (this.a.bl ^ this.a.r);
    this.a.ah = (this.a.ai & this.a.w);
    this.a.bw = (this.a.w & (this.a.ai ^ 0xFFFFFFFF));
    this.a.at = (this.a.M & (this.a.bw ^ 0xFFFFFFFF));
    this.a.aO = (this.a.w & (this.a.bw ^ 0xFFFFFFFF));
    this.a.au = (this.a.ai & this.a.au);
    this.a.au = (this.a.bt ^ this.a.au);
    this.a.au = (this.a.aa | this.a.au);
    this.a.au = (this.a.aQ ^ this.a.au);
    this.a.x = (this.a.au ^ this.a.x);
    this.a.ce = (this.a.ai & this.a.ce);
    this.a.ce = (this.a.bk ^ this.a.ce);
    this.a.ce = (this.a.ce & (this.a.aa ^ 0xFFFFFFFF));
    this.a.ce = (this.a.by ^ this.a.ce);
    this.a.f = (this.a.ce ^ this.a.f);
    this.a.ce = (this.a.ai ^ this.a.w);
    this.a.bx = (this.a.b | this.a.bx);
    this.a.bx = (this.a.aC ^ this.a.bx);
    this.a.k = (this.a.bx ^ this.a.k);
    this.a.bx = (this.a.b & (this.a.z ^ 0xFFFFFFFF));
    this.a.bx = (this.a.r ^ this.a.bx);
    this.a.av = (this.a.bx ^ this.a.av);
    // (z | b) ^ b equals z & ~b. The result, bx, then feeds aC together with H, ar and j.
    this.a.bx = (this.a.z | this.a.b);
    this.a.bx = (this.a.b ^ this.a.bx);
    this.a.aC = (this.a.H & (this.a.bx ^ 0xFFFFFFFF));
    this.a.aC = (this.a.ar ^ this.a.aC);
    this.a.aC = (this.a.j | this.a.aC);
    this.a.bH = (this.a.b | this.a.bH);
    this.a.bH = (this.a.bW ^ this.a.bH);
    // i is updated, and the next lines AND it with bV, cb, ay, bq, cf and ci before mixing each
    // with ak. This leads to the updates of P, B, F and aG.
    this.a.i = (this.a.bH ^ this.a.i);
    this.a.bV = (this.a.i & this.a.bV);
    this.a.bV = (this.a.bm ^ this.a.bV);
    this.a.bV = (this.a.ak & this.a.bV);
    this.a.cb = (this.a.i & this.a.cb);
    this.a.cb = (this.a.aB ^ this.a.cb);
    this.a.cb = (this.a.cb | this.a.ak);
    this.a.ay = (this.a.i & this.a.ay);
    this.a.ay = (this.a.bJ ^ this.a.ay);
    this.a.ay = (this.a.ak | this.a.ay);
    this.a.bq = (this.a.i & this.a.bq);
    this.a.bq = (this.a.aN ^ this.a.bq);
    this.a.bq = (this.a.bq & (this.a.ak ^ 0xFFFFFFFF));
    this.a.cf = (this.a.i & this.a.cf);
    this.a.cf = (this.a.bj ^ this.a.cf);
    this.a.ay = (this.a.cf ^ this.a.ay);
    this.a.P = (this.a.ay ^ this.a.P);
    this.a.ci = (this.a.i & (this.a.ci ^ 0xFFFFFFFF));
    this.a.ci = (this.a.bM ^ this.a.ci);
    this.a.cb = (this.a.ci ^ this.a.cb);
    this.a.B = (this.a.cb ^ this.a.B);
    // (f & ~B) ^ f equals f & B, using the B updated on the line above. For example, f = 1100 and
    // B = 1010 give 0100 ^ 1100 = 1000.
    this.a.cb = (this.a.f & (this.a.B ^ 0xFFFFFFFF));
    this.a.cb = (this.a.f ^ this.a.cb);
    this.a.bM = (this.a.B | this.a.f);
    this.a.ay = (this.a.f ^ this.a.B);
    this.a.cf = (this.a.f & (this.a.B ^ 0xFFFFFFFF));
    this.a.bV = (this.a.ci ^ this.a.bV);
    this.a.F = (this.a.bV ^ this.a.F);
    this.a.bg = (this.a.i & this.a.bg);
    this.a.bg = (this.a.bU ^ this.a.bg);
    this.a.bq = (this.a.bg ^ this.a.bq);
    this.a.aG = (this.a.bq ^ this.a.aG);
    this.a.bq = (this.a.f | this.a.aG);
    this.a.bg = (this.a.f & (this.a.aG ^ 0xFFFFFFFF));
    this.a.am = (this.a.am & (this.a.b ^ 0xFFFFFFFF));
    this.a.am = (this.a.bP ^ this.a.am);
    this.a.ag = (this.a.am ^ this.a.ag);
    this.a.am = (this.a.Q & this.a.ag);
    this.a.bP = (this.a.I ^ this.a.ag);
    this.a.bU = (this.a.Q & this.a.bP);
    this.a.bV = (this.a.I & (this.a.ag ^ 0xFFFFFFFF));
    this.a.ci = (this.a.ag | this.a.bV);
    this.a.bj = (this.a.I | this.a.ag);
    // aN = ag & ~I, so ag & ~aN reduces to ag & I. With ag = 1100 and I = 1010: aN = 0100 and bJ =
    // 1000.
    this.a.aN = (this.a.ag & (this.a.I ^ 0xFFFFFFFF));
    this.a.bJ = (this.a.ag & (this.a.aN ^ 0xFFFFFFFF));
    this.a.aB = (this.a.Y & (this.a.aN ^ 0xFFFFFFFF));
    this.a.bm = (this.a.b & (this.a.z ^ 0xFFFFFFFF));
    this.a.bH = (this.a.bm & (this.a.H ^ 0xFFFFFFFF));
    this.a.bH = (this.a.j | this.a.bH);
    this.a.bH = (this.a.aH ^ this.a.bH);
    this.a.bD = (this.a.bH ^ this.a.bD);
    // O is updated, then p, L and t each absorb a value masked by O. Each of those updates depends
    // on O having changed first.
    this.a.O = (this.a.bD ^ this.a.O);
    this.a.bK = (this.a.O & (this.a.bK ^ 0xFFFFFFFF));
    this.a.bK = (this.a.bG ^ this.a.bK);
    this.a.p = (this.a.bK ^ this.a.p);
    this.a.bK = (this.a.p & (this.a.x ^ 0xFFFFFFFF));
    this.a.bG = (this.a.F | this.a.p);
    this.a.bD = (this.a.p & this.a.x);
    this.a.aL = (this.a.O & (this.a.aL ^ 0xFFFFFFFF));
    this.a.aL = (this.a.cc ^ this.a.aL);
    this.a.aL = (this.a.aL ^ this.a.b);
    this.a.cc = (this.a.aL & this.a.bl);
    this.a.aR = (this.a.O & (this.a.aR ^ 0xFFFFFFFF));
    this.a.aR = (this.a.bd ^ this.a.aR);
    this.a.L = (this.a.aR ^ this.a.L);
    this.a.aR = (this.a.L & (this.a.f ^ 0xFFFFFFFF));
    this.a.bd = (this.a.f | this.a.L);
    this.a.aP = (this.a.O & this.a.aP);
    this.a.aP = (this.a.cd ^ this.a.aP);
    this.a.t = (this.a.aP ^ this.a.t);
    this.a.aP = (this.a.t & (this.a.B ^ 0xFFFFFFFF));
    this.a.cd = (this.a.B | this.a.t);
    this.a.bm = (this.a.H & this.a.bm);
    this.a.bm = (this.a.bx ^ this.a.bm);
    this.a.bm = (this.a.j | this.a.bm);
    this.a.bm = (this.a.av ^ this.a.bm);
    this.a.bB = (this.a.bm ^ this.a.bB);
    // A is updated and then read against I, ag, Q, bF, c and aN throughout the rest of the method.
    // Most of the remaining temporaries derive from this A.
    this.a.A = (this.a.bB ^ this.a.A);
    this.a.bB = (this.a.A & (this.a.bj ^ 0xFFFFFFFF));
    this.a.bB = (this.a.Q & this.a.bB);
    this.a.av = (this.a.A & (this.a.ag ^ 0xFFFFFFFF));
    this.a.av = (this.a.Q | this.a.av);
    this.a.bj = (this.a.bj ^ this.a.A);
    this.a.bB = (this.a.bj ^ this.a.bB);
    this.a.bx = (this.a.A & this.a.I);
    this.a.bx = (this.a.ag ^ this.a.bx);
    this.a.bx = (this.a.Q & this.a.bx);
    this.a.bH = (this.a.A & (this.a.aN ^ 0xFFFFFFFF));
    this.a.bH = (this.a.bV ^ this.a.bH);
    this.a.aH = (this.a.Q & this.a.bH);
    this.a.aH = (this.a.bJ ^ this.a.aH);
    this.a.bW = (this.a.A & this.a.ci);
    this.a.bW = (this.a.I ^ this.a.bW);
    this.a.am = (this.a.bW ^ this.a.am);
    this.a.am = (this.a.Y & this.a.am);
    this.a.bW = (this.a.bF | this.a.A);
    this.a.ar = (this.a.c | this.a.bW);
    this.a.bW = (this.a.c | this.a.bW);
    this.a.bW = (this.a.A ^ this.a.bW);
    this.a.by = (this.a.A & (this.a.I ^ 0xFFFFFFFF));
    this.a.by = (this.a.bP ^ this.a.by);
    this.a.bk = (this.a.Q & this.a.by);
    this.a.by = (this.a.by & (this.a.Q ^ 0xFFFFFFFF));
    this.a.au = (this.a.A & (this.a.bJ ^ 0xFFFFFFFF));
    this.a.au = (this.a.ag ^ this.a.au);
    this.a.aQ = (this.a.A & this.a.bF);
    this.a.bt = (this.a.aQ & (this.a.I ^ 0xFFFFFFFF));
    this.a.bt = (this.a.bo ^ this.a.bt);
    this.a.bt = (this.a.bt & (this.a.bb ^ 0xFFFFFFFF));
    this.a.bv = (this.a.aQ & (this.a.c ^ 0xFFFFFFFF));
    this.a.bE = (this.a.aQ ^ this.a.c);
    this.a.bE = (this.a.bE | this.a.I);
    this.a.bE = (this.a.aQ ^ this.a.bE);
    this.a.bE = (this.a.bb | this.a.bE);
    this.a.aT = (this.a.A & (this.a.aN ^ 0xFFFFFFFF));
    this.a.aT = (this.a.aN ^ this.a.aT);
    this.a.aT = (this.a.aT & (this.a.Q ^ 0xFFFFFFFF));
    this.a.aT = (this.a.bH ^ this.a.aT);
    this.a.aB = (this.a.aT ^ this.a.aB);
    this.a.aT = (this.a.bF ^ this.a.A);
    this.a.ar = (this.a.aT ^ this.a.ar);
    this.a.bH = (this.a.I & this.a.ar);
    this.a.bH = (this.a.bb | this.a.bH);
    this.a.ar = (this.a.I & (this.a.ar ^ 0xFFFFFFFF));
    this.a.aI = (this.a.c | this.a.aT);
    this.a.W = (this.a.aI | this.a.I);
    this.a.W = (this.a.bW ^ this.a.W);
    this.a.bE = (this.a.W ^ this.a.bE);
    this.a.bE = (this.a.k & this.a.bE);
    this.a.aI = (this.a.aI & (this.a.I ^ 0xFFFFFFFF));
    this.a.W = (this.a.A & (this.a.bF ^ 0xFFFFFFFF));
    this.a.aS = (this.a.W ^ this.a.aS);
    this.a.aS = (this.a.aS & (this.a.bb ^ 0xFFFFFFFF));
    this.a.bW = (this.a.W ^ this.a.c);
    this.a.W = (this.a.A & (this.a.W ^ 0xFFFFFFFF));
    this.a.W = (this.a.c | this.a.W);
    this.a.W = (this.a.aQ ^ this.a.W);
    this.a.W = (this.a.I & (this.a.W ^ 0xFFFFFFFF));
    this.a.W = (this.a.aT ^ this.a.W);
    this.a.n = (this.a.A & this.a.aN);
    this.a.n = (this.a.aN ^ this.a.n);
    this.a.n = (this.a.Q & (this.a.n ^ 0xFFFFFFFF));
    this.a.n = (this.a.bj ^ this.a.n);
    this.a.am = (this.a.n ^ this.a.am);
    this.a.n = (this.a.A & (this.a.I ^ 0xFFFFFFFF));
    this.a.n = (this.a.ag ^ this.a.n);
    this.a.by = (this.a.n ^ this.a.by);
    this.a.by = (this.a.Y & (this.a.by ^ 0xFFFFFFFF));
    this.a.bj = (this.a.Q & (this.a.n ^ 0xFFFFFFFF));
    this.a.bj = (this.a.au ^ this.a.bj);
    this.a.bj = (this.a.Y & this.a.bj);
    this.a.au = (this.a.A & (this.a.bP ^ 0xFFFFFFFF));
    this.a.au = (this.a.bP ^ this.a.au);
    this.a.bU = (this.a.au ^ this.a.bU);
    this.a.bU = (this.a.Y & (this.a.bU ^ 0xFFFFFFFF));
    this.a.bU = (this.a.aH ^ this.a.bU);
    this.a.bU = (this.a.e | this.a.bU);
    this.a.au = (this.a.Q & (this.a.au ^ 0xFFFFFFFF));
    this.a.aH = (this.a.A & (this.a.bV ^ 0xFFFFFFFF));
    this.a.aH = (this.a.bP ^ this.a.aH);
    this.a.aH = (this.a.Q | this.a.aH);
    this.a.aH = (this.a.n ^ this.a.aH);
    this.a.bj = (this.a.aH ^ this.a.bj);
    this.a.bU = (this.a.bj ^ this.a.bU);
    this.a.h = (this.a.bU ^ this.a.h);
    this.a.bG = (this.a.h & this.a.bG);
    this.a.bU = (this.a.A & (this.a.I ^ 0xFFFFFFFF));
    this.a.bU = (this.a.bJ ^ this.a.bU);
    this.a.bJ = (this.a.Q & (this.a.bU ^ 0xFFFFFFFF));
    this.a.bJ = (this.a.bU ^ this.a.bJ);
    this.a.bU = (this.a.A & this.a.ag);
    this.a.bU = (this.a.bP ^ this.a.bU);
    this.a.bP = (this.a.Q & this.a.bU);
    this.a.bP = (this.a.I ^ this.a.bP);
    this.a.bP = (this.a.Y & this.a.bP);
    this.a.bP = (this.a.bx ^ this.a.bP);
    this.a.bP = (this.a.e | this.a.bP);
    this.a.av = (this.a.bU ^ this.a.av);
    this.a.by = (this.a.av ^ this.a.by);
    this.a.bP = (this.a.by ^ this.a.bP);
    this.a.v = (this.a.bP ^ this.a.v);
    // bP = L & ~v, so L & ~bP on the next line reduces to L & v. For example, L = 1100 and v =
    // 1010 give bP = 0100 and by = 1000.
    this.a.bP = (this.a.L & (this.a.v ^ 0xFFFFFFFF));
    this.a.by = (this.a.L & (this.a.bP ^ 0xFFFFFFFF));
    this.a.bd = (this.a.bP ^ this.a.bd);
    this.a.bd = (this.a.bd & (this.a.aG ^ 0xFFFFFFFF));
    this.a.bd = (this.a.v ^ this.a.bd);
    this.a.av = (this.a.f | this.a.bP);
    this.a.av = (this.a.L ^ this.a.av);
    this.a.av = (this.a.aG | this.a.av);
    this.a.bU = (this.a.f | this.a.bP);
    this.a.bx = (this.a.bP & (this.a.f ^ 0xFFFFFFFF));
    this.a.bj = (this.a.v & (this.a.L ^ 0xFFFFFFFF));
    this.a.aH = (this.a.f | this.a.bj);
    this.a.n = (this.a.f | this.a.bj);
    this.a.n = (this.a.by ^ this.a.n);
    this.a.by = (this.a.L | this.a.bj);
    this.a.aH = (this.a.by ^ this.a.aH);
    this.a.aH = (this.a.aG | this.a.aH);
    this.a.by = (this.a.by & (this.a.f ^ 0xFFFFFFFF));
    this.a.by = (this.a.v ^ this.a.by);
    this.a.aH = (this.a.by ^ this.a.aH);
    this.a.bj = (this.a.bj & (this.a.f ^ 0xFFFFFFFF));
    this.a.bj = (this.a.bP ^ this.a.bj);
    this.a.bg = (this.a.bj ^ this.a.bg);
    this.a.bj = (this.a.L | this.a.v);
    this.a.aR = (this.a.bj ^ this.a.aR);
    this.a.bj = (this.a.aG & (this.a.aR ^ 0xFFFFFFFF));
    this.a.bj = (this.a.v ^ this.a.bj);
    this.a.av = (this.a.aR ^ this.a.av);
    this.a.aR = (this.a.v ^ this.a.f);
    this.a.bP = (this.a.aR | this.a.aG);
    this.a.bP = (this.a.bx ^ this.a.bP);
    this.a.aR = (this.a.aR | this.a.aG);
    this.a.aR = (this.a.n ^ this.a.aR);
    this.a.n = (this.a.v ^ this.a.L);
    this.a.bU = (this.a.n ^ this.a.bU);
    this.a.bq = (this.a.bU ^ this.a.bq);
    this.a.bU = (this.a.A & this.a.ci);
    this.a.au = (this.a.bU ^ this.a.au);
    this.a.au = (this.a.Y & this.a.au);
    this.a.au = (this.a.bB ^ this.a.au);
    this.a.au = (this.a.au & (this.a.e ^ 0xFFFFFFFF));
    this.a.au = (this.a.aB ^ this.a.au);
    // af changes again, and au and aB both take af & ~P while bB, bU and by all take af & P. Each
    // copy is later combined differently.
    this.a.af = (this.a.au ^ this.a.af);
    this.a.au = (this.a.af & (this.a.P ^ 0xFFFFFFFF));
    this.a.aB = (this.a.af & (this.a.P ^ 0xFFFFFFFF));
    this.a.bB = (this.a.af & this.a.P);
    this.a.bU = (this.a.af & this.a.P);
    this.a.n = (this.a.af & this.a.d);
    this.a.bx = (this.a.P ^ this.a.af);
    this.a.bx = (this.a.d & this.a.bx);
    this.a.by = (this.a.af & this.a.P);
    this.a.ci = (this.a.A & this.a.ci);
    this.a.ci = (this.a.bV ^ this.a.ci);
    this.a.bk = (this.a.ci ^ this.a.bk);
    this.a.bk = (this.a.Y & (this.a.bk ^ 0xFFFFFFFF));
    this.a.bk = (this.a.bJ ^ this.a.bk);
    this.a.bk = (this.a.bk & (this.a.e ^ 0xFFFFFFFF));
    this.a.bk = (this.a.am ^ this.a.bk);
    this.a.V = (this.a.bk ^ this.a.V);
    // bk = bF & ~A, and bk | A then equals bF | A. With bF = 1100 and A = 1010 this gives bk =
    // 0100 and am = 1110.
    this.a.bk = (this.a.bF & (this.a.A ^ 0xFFFFFFFF));
    this.a.am = (this.a.bk | this.a.A);
    this.a.bJ = (this.a.am & (this.a.c ^ 0xFFFFFFFF));
    this.a.bJ = (this.a.bF ^ this.a.bJ);
    this.a.aI = (this.a.bJ ^ this.a.aI);
    this.a.bH = (this.a.aI ^ this.a.bH);
    this.a.bE = (this.a.bH ^ this.a.bE);
    this.a.bE = (this.a.bE ^ this.a.z);
    this.a.bH = (this.a.bl | this.a.bE);
    this.a.aI = (this.a.bE & (this.a.bl ^ 0xFFFFFFFF));
    this.a.ci = (this.a.bl | this.a.bE);
    this.a.bV = (this.a.bE & (this.a.bl ^ 0xFFFFFFFF));
    this.a.ar = (this.a.bJ ^ this.a.ar);
    this.a.am = (this.a.am & (this.a.c ^ 0xFFFFFFFF));
    this.a.am = (this.a.am & (this.a.I ^ 0xFFFFFFFF));
    this.a.am = (this.a.bv ^ this.a.am);
    this.a.am = (this.a.k & (this.a.am ^ 0xFFFFFFFF));
    this.a.bL = (this.a.bk ^ this.a.bL);
    this.a.bL = (this.a.bL | this.a.I);
    this.a.bL = (this.a.c ^ this.a.bL);
    this.a.bL = (this.a.bb | this.a.bL);
    this.a.bv = (this.a.c | this.a.bk);
    this.a.bv = (this.a.bF ^ this.a.bv);
    this.a.aN = (this.a.I & this.a.bv);
    this.a.aN = (this.a.bW ^ this.a.aN);
    this.a.aN = (this.a.aN & (this.a.bb ^ 0xFFFFFFFF));
    this.a.aN = (this.a.W ^ this.a.aN);
    this.a.bv = (this.a.bv & (this.a.I ^ 0xFFFFFFFF));
    this.a.bv = (this.a.aT ^ this.a.bv);
    this.a.bL = (this.a.bv ^ this.a.bL);
    this.a.bv = (this.a.bk & (this.a.c ^ 0xFFFFFFFF));
    this.a.bv = (this.a.bk ^ this.a.bv);
    this.a.bv = (this.a.I & this.a.bv);
    this.a.bv = (this.a.bo ^ this.a.bv);
    this.a.bt = (this.a.bv ^ this.a.bt);
    this.a.bt = (this.a.k & (this.a.bt ^ 0xFFFFFFFF));
    this.a.bt = (this.a.aN ^ this.a.bt);
    // N is updated last among the accumulated words. bt and bv both take N & ~F, bo and W both
    // take N & F, and aN takes F ^ N.
    this.a.N = (this.a.bt ^ this.a.N);
    this.a.bt = (this.a.N & (this.a.F ^ 0xFFFFFFFF));
    this.a.aN = (this.a.F ^ this.a.N);
    this.a.bv = (this.a.N & (this.a.F ^ 0xFFFFFFFF));
    this.a.bo = (this.a.N & this.a.F);
    this.a.W = (this.a.N & this.a.F);
    // ap is left as aT ^ (c | bk). Like every field written above, it stays in the shared ng when
    // the method returns.
    this.a.ap = (this.a.c | this.a.bk);
    this.a.ap = (this.a.aT ^ this.a.ap);
  }
}
