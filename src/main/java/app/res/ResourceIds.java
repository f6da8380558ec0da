/*
 * Holds fixed lookup data in two forms: int constants from 0 to 73, which the class comment calls
 * attribute indexes, and int arrays of attribute ids. Nothing here runs beyond static field
 * initialization. A position constant only means something next to the array it is paired with,
 * and it must be smaller than that array's length. Every non-empty array lists its ids in strictly
 * rising order with no repeats, while ATTRS_d and ATTRS_z hold no ids at all.
 */
package app.res;

/**
 * Attribute indexes and attribute id arrays used when reading styled attributes.
 */
public abstract class ResourceIds {
    /**
     * Each ATTR_ value is a zero-based position, not an id: ATTR_A0 = 12 picks the thirteenth id
     * of whatever array it is used with, so that array needs at least 13 entries or the read is
     * out of bounds. These are constant variables initialized with literals, so Java inlines them
     * into the classes that read them. Changing a value here reaches those classes only after they
     * are recompiled too.
     */
    public final static int ATTR_A0 = 12;
    /**
     * Reading ATTR_a1 through ATTR_z1 and then ATTR_A1 through ATTR_D1, values climb by one from 8
     * to 37. ATTR_E1 = 39 then leaves 38 without any suffix-1 name, and the climb resumes up to
     * ATTR_G1 = 41. No suffix-1 name holds 3 to 7 either, since ATTR_P1 = 2 is the highest of the
     * small ones.
     */
    public final static int ATTR_A1 = 34;
    public final static int ATTR_A3 = 14;
    /**
     * ATTR_A5 and ATTR_A6 both hold 3, and the same pairing repeats down to ATTR_G5 and ATTR_G6,
     * which both hold 9. Equal values only mean equal slot numbers: each constant selects whatever
     * id sits at that slot in its own array, so changing one of a pair never forces a change to
     * the other. Taken alone, ATTR_A5 through ATTR_Z5 climb by one from 3 to 28.
     */
    public final static int ATTR_A5 = 3;
    public final static int ATTR_A6 = 3;
    /**
     * Reading ATTR_l7 through ATTR_z7 and then ATTR_A7 through ATTR_L7, values climb by one from 0
     * to 26, so ATTR_L7 = 26 needs an array of at least 27 ids. ATTR_i7 is also 0.
     */
    public final static int ATTR_A7 = 15;
    /**
     * Reading ATTR_d8 through ATTR_z8, then ATTR_A8 through ATTR_Z8, then ATTR_a9 through ATTR_m9,
     * values climb by one from 0 to 61 without a gap. ATTR_z8 = 22 is followed by ATTR_A8 = 23,
     * and ATTR_Z8 = 48 by ATTR_a9 = 49. ATTR_b8 is also 0.
     */
    public final static int ATTR_A8 = 23;
    public final static int ATTR_A9 = 2;
    public final static int ATTR_B0 = 13;
    public final static int ATTR_B1 = 35;
    public final static int ATTR_B3 = 15;
    public final static int ATTR_B5 = 4;
    public final static int ATTR_B6 = 4;
    public final static int ATTR_B7 = 16;
    public final static int ATTR_B8 = 24;
    public final static int ATTR_C0 = 14;
    public final static int ATTR_C1 = 36;
    public final static int ATTR_C3 = 16;
    /**
     * Suffix-4 names restart at 0 several times: ATTR_C4, ATTR_G4, ATTR_L4, ATTR_i4, ATTR_v4 and
     * ATTR_y4 are all 0, so a value of 0 alone says nothing about which array is meant.
     */
    public final static int ATTR_C4 = 0;
    public final static int ATTR_C5 = 5;
    public final static int ATTR_C6 = 5;
    public final static int ATTR_C7 = 17;
    public final static int ATTR_C8 = 25;
    public final static int ATTR_D0 = 15;
    public final static int ATTR_D1 = 37;
    /**
     * ATTR_D2, ATTR_E2 and ATTR_F2 hold 0, 1 and 2, the same three values as ATTR_X2, ATTR_Y2 and
     * ATTR_Z2. Using position 2 needs an array of at least three ids.
     */
    public final static int ATTR_D2 = 0;
    /**
     * Reading ATTR_m3 through ATTR_z3 and then ATTR_A3 through ATTR_C3, values climb by one from 0
     * to 16. ATTR_D3 = 19 skips 17 and 18, which no suffix-3 name holds, before ATTR_E3 and
     * ATTR_F3 reach 20 and 21.
     */
    public final static int ATTR_D3 = 19;
    public final static int ATTR_D4 = 1;
    public final static int ATTR_D5 = 6;
    public final static int ATTR_D6 = 6;
    public final static int ATTR_D7 = 18;
    public final static int ATTR_D8 = 26;
    public final static int ATTR_E0 = 16;
    public final static int ATTR_E1 = 39;
    public final static int ATTR_E2 = 1;
    public final static int ATTR_E3 = 20;
    public final static int ATTR_E4 = 2;
    public final static int ATTR_E5 = 7;
    public final static int ATTR_E6 = 7;
    public final static int ATTR_E7 = 19;
    public final static int ATTR_E8 = 27;
    public final static int ATTR_F0 = 17;
    public final static int ATTR_F1 = 40;
    public final static int ATTR_F2 = 2;
    public final static int ATTR_F3 = 21;
    public final static int ATTR_F5 = 8;
    public final static int ATTR_F6 = 8;
    public final static int ATTR_F7 = 20;
    public final static int ATTR_F8 = 28;
    /**
     * The unsuffixed capitals ATTR_G through ATTR_Z hold 0 to 19 in letter order, so ATTR_Z = 19
     * requires an array of at least 20 ids.
     */
    public final static int ATTR_G = 0;
    public final static int ATTR_G0 = 18;
    public final static int ATTR_G1 = 41;
    public final static int ATTR_G4 = 0;
    public final static int ATTR_G5 = 9;
    public final static int ATTR_G6 = 9;
    public final static int ATTR_G7 = 21;
    public final static int ATTR_G8 = 29;
    public final static int ATTR_H = 1;
    public final static int ATTR_H0 = 19;
    public final static int ATTR_H3 = 0;
    public final static int ATTR_H4 = 1;
    public final static int ATTR_H5 = 10;
    public final static int ATTR_H7 = 22;
    public final static int ATTR_H8 = 30;
    public final static int ATTR_I = 2;
    public final static int ATTR_I0 = 20;
    public final static int ATTR_I3 = 1;
    public final static int ATTR_I4 = 2;
    public final static int ATTR_I5 = 11;
    public final static int ATTR_I7 = 23;
    public final static int ATTR_I8 = 31;
    public final static int ATTR_J = 3;
    public final static int ATTR_J0 = 21;
    public final static int ATTR_J3 = 2;
    public final static int ATTR_J5 = 12;
    public final static int ATTR_J6 = 2;
    public final static int ATTR_J7 = 24;
    public final static int ATTR_J8 = 32;
    public final static int ATTR_K = 4;
    /**
     * Reading ATTR_o0 through ATTR_z0 and then ATTR_A0 through ATTR_J0, values climb by one from 0
     * to 21, and ATTR_K0 = 23 steps over 22. The separate run ATTR_a0 through ATTR_g0 covers 20 to
     * 26, so 20, 21 and 23 each have two suffix-0 names; ATTR_I0 and ATTR_a0 are both 20.
     */
    public final static int ATTR_K0 = 23;
    public final static int ATTR_K1 = 0;
    public final static int ATTR_K3 = 3;
    public final static int ATTR_K5 = 13;
    public final static int ATTR_K6 = 3;
    public final static int ATTR_K7 = 25;
    public final static int ATTR_K8 = 33;
    public final static int ATTR_L = 5;
    public final static int ATTR_L1 = 1;
    public final static int ATTR_L4 = 0;
    public final static int ATTR_L5 = 14;
    public final static int ATTR_L6 = 4;
    public final static int ATTR_L7 = 26;
    public final static int ATTR_L8 = 34;
    public final static int ATTR_M = 6;
    public final static int ATTR_M3 = 1;
    public final static int ATTR_M4 = 1;
    public final static int ATTR_M5 = 15;
    public final static int ATTR_M6 = 5;
    public final static int ATTR_M8 = 35;
    public final static int ATTR_N = 7;
    public final static int ATTR_N1 = 0;
    public final static int ATTR_N3 = 2;
    public final static int ATTR_N4 = 2;
    public final static int ATTR_N5 = 16;
    public final static int ATTR_N6 = 6;
    public final static int ATTR_N7 = 0;
    public final static int ATTR_N8 = 36;
    public final static int ATTR_O = 8;
    public final static int ATTR_O1 = 1;
    public final static int ATTR_O3 = 3;
    public final static int ATTR_O4 = 3;
    public final static int ATTR_O5 = 17;
    public final static int ATTR_O7 = 1;
    public final static int ATTR_O8 = 37;
    public final static int ATTR_P = 9;
    public final static int ATTR_P0 = 0;
    public final static int ATTR_P1 = 2;
    public final static int ATTR_P3 = 4;
    public final static int ATTR_P4 = 4;
    public final static int ATTR_P5 = 18;
    public final static int ATTR_P7 = 2;
    public final static int ATTR_P8 = 38;
    public final static int ATTR_Q = 10;
    public final static int ATTR_Q3 = 5;
    public final static int ATTR_Q5 = 19;
    public final static int ATTR_Q7 = 3;
    public final static int ATTR_Q8 = 39;
    public final static int ATTR_R = 11;
    public final static int ATTR_R3 = 7;
    public final static int ATTR_R5 = 20;
    /**
     * Reading ATTR_R6 through ATTR_Z6, values climb by one from 0 to 8. ATTR_J6 through ATTR_N6
     * form a shorter run from 2 to 6.
     */
    public final static int ATTR_R6 = 0;
    public final static int ATTR_R7 = 4;
    public final static int ATTR_R8 = 40;
    public final static int ATTR_S = 12;
    public final static int ATTR_S0 = 0;
    public final static int ATTR_S3 = 8;
    public final static int ATTR_S5 = 21;
    public final static int ATTR_S6 = 1;
    public final static int ATTR_S7 = 5;
    public final static int ATTR_S8 = 41;
    public final static int ATTR_T = 13;
    public final static int ATTR_T0 = 1;
    public final static int ATTR_T3 = 9;
    public final static int ATTR_T5 = 22;
    public final static int ATTR_T6 = 2;
    public final static int ATTR_T7 = 6;
    public final static int ATTR_T8 = 42;
    public final static int ATTR_U = 14;
    public final static int ATTR_U0 = 2;
    public final static int ATTR_U3 = 10;
    public final static int ATTR_U5 = 23;
    public final static int ATTR_U6 = 3;
    public final static int ATTR_U7 = 7;
    public final static int ATTR_U8 = 43;
    public final static int ATTR_V = 15;
    public final static int ATTR_V0 = 3;
    public final static int ATTR_V5 = 24;
    public final static int ATTR_V6 = 4;
    public final static int ATTR_V7 = 8;
    public final static int ATTR_V8 = 44;
    public final static int ATTR_W = 16;
    public final static int ATTR_W0 = 4;
    public final static int ATTR_W3 = 0;
    public final static int ATTR_W5 = 25;
    public final static int ATTR_W6 = 5;
    public final static int ATTR_W7 = 9;
    public final static int ATTR_W8 = 45;
    public final static int ATTR_X = 17;
    public final static int ATTR_X0 = 5;
    public final static int ATTR_X2 = 0;
    public final static int ATTR_X3 = 1;
    public final static int ATTR_X5 = 26;
    public final static int ATTR_X6 = 6;
    public final static int ATTR_X7 = 10;
    public final static int ATTR_X8 = 46;
    public final static int ATTR_Y = 18;
    public final static int ATTR_Y0 = 6;
    public final static int ATTR_Y2 = 1;
    public final static int ATTR_Y3 = 2;
    public final static int ATTR_Y5 = 27;
    public final static int ATTR_Y6 = 7;
    /**
     * ATTR_N7 through ATTR_X7 climb by one from 0 to 10. After that, ATTR_Y7 = 12 and ATTR_Z7 = 14
     * each skip one value; 11 and 13 are held by ATTR_w7 and ATTR_y7 instead.
     */
    public final static int ATTR_Y7 = 12;
    public final static int ATTR_Y8 = 47;
    public final static int ATTR_Z = 19;
    public final static int ATTR_Z0 = 7;
    public final static int ATTR_Z2 = 2;
    public final static int ATTR_Z3 = 3;
    public final static int ATTR_Z5 = 28;
    public final static int ATTR_Z6 = 8;
    public final static int ATTR_Z7 = 14;
    public final static int ATTR_Z8 = 48;
    public final static int ATTR_a0 = 20;
    public final static int ATTR_a1 = 8;
    public final static int ATTR_a3 = 3;
    public final static int ATTR_a4 = 4;
    public final static int ATTR_a5 = 0;
    /**
     * ATTR_a6 through ATTR_e6 hold 31 to 35, far above the other suffix-6 names, none of which
     * exceeds 9. Slots 10 to 30 have no suffix-6 name at all.
     */
    public final static int ATTR_a6 = 31;
    public final static int ATTR_a7 = 9;
    public final static int ATTR_a9 = 49;
    public final static int ATTR_b0 = 21;
    public final static int ATTR_b1 = 9;
    public final static int ATTR_b3 = 4;
    public final static int ATTR_b4 = 5;
    public final static int ATTR_b5 = 1;
    public final static int ATTR_b6 = 32;
    public final static int ATTR_b8 = 0;
    public final static int ATTR_b9 = 50;
    public final static int ATTR_c0 = 22;
    public final static int ATTR_c1 = 10;
    public final static int ATTR_c4 = 6;
    public final static int ATTR_c5 = 2;
    public final static int ATTR_c6 = 33;
    public final static int ATTR_c9 = 51;
    public final static int ATTR_d0 = 23;
    public final static int ATTR_d1 = 11;
    public final static int ATTR_d4 = 7;
    public final static int ATTR_d5 = 3;
    public final static int ATTR_d6 = 34;
    public final static int ATTR_d8 = 0;
    public final static int ATTR_d9 = 52;
    public final static int ATTR_e0 = 24;
    public final static int ATTR_e1 = 12;
    public final static int ATTR_e3 = 0;
    public final static int ATTR_e4 = 8;
    public final static int ATTR_e5 = 4;
    public final static int ATTR_e6 = 35;
    public final static int ATTR_e8 = 1;
    public final static int ATTR_e9 = 53;
    public final static int ATTR_f0 = 25;
    public final static int ATTR_f1 = 13;
    public final static int ATTR_f2 = 0;
    public final static int ATTR_f3 = 1;
    public final static int ATTR_f4 = 9;
    public final static int ATTR_f8 = 2;
    public final static int ATTR_f9 = 54;
    public final static int ATTR_g0 = 26;
    public final static int ATTR_g1 = 14;
    public final static int ATTR_g2 = 1;
    public final static int ATTR_g3 = 2;
    public final static int ATTR_g5 = 0;
    public final static int ATTR_g8 = 3;
    public final static int ATTR_g9 = 55;
    public final static int ATTR_h1 = 15;
    public final static int ATTR_h3 = 3;
    public final static int ATTR_h5 = 1;
    public final static int ATTR_h8 = 4;
    public final static int ATTR_h9 = 56;
    public final static int ATTR_i1 = 16;
    public final static int ATTR_i2 = 0;
    public final static int ATTR_i3 = 4;
    public final static int ATTR_i4 = 0;
    public final static int ATTR_i5 = 2;
    public final static int ATTR_i7 = 0;
    public final static int ATTR_i8 = 5;
    public final static int ATTR_i9 = 57;
    public final static int ATTR_j1 = 17;
    public final static int ATTR_j2 = 1;
    public final static int ATTR_j3 = 5;
    public final static int ATTR_j4 = 1;
    public final static int ATTR_j5 = 3;
    public final static int ATTR_j8 = 6;
    public final static int ATTR_j9 = 58;
    public final static int ATTR_k0 = 0;
    public final static int ATTR_k1 = 18;
    public final static int ATTR_k2 = 2;
    public final static int ATTR_k3 = 6;
    public final static int ATTR_k4 = 2;
    public final static int ATTR_k5 = 4;
    public final static int ATTR_k8 = 7;
    public final static int ATTR_k9 = 59;
    /**
     * ATTR_l through ATTR_t hold 0 to 8 in letter order, the same values as ATTR_G through ATTR_O.
     * ATTR_w, ATTR_x and ATTR_y restart at 0 once more.
     */
    public final static int ATTR_l = 0;
    public final static int ATTR_l0 = 1;
    public final static int ATTR_l1 = 19;
    public final static int ATTR_l2 = 3;
    public final static int ATTR_l4 = 3;
    public final static int ATTR_l5 = 5;
    public final static int ATTR_l6 = 0;
    public final static int ATTR_l7 = 0;
    public final static int ATTR_l8 = 8;
    public final static int ATTR_l9 = 60;
    public final static int ATTR_m = 1;
    public final static int ATTR_m0 = 2;
    public final static int ATTR_m1 = 20;
    public final static int ATTR_m2 = 4;
    public final static int ATTR_m3 = 0;
    public final static int ATTR_m4 = 4;
    public final static int ATTR_m5 = 6;
    public final static int ATTR_m7 = 1;
    public final static int ATTR_m8 = 9;
    public final static int ATTR_m9 = 61;
    public final static int ATTR_n = 2;
    public final static int ATTR_n1 = 21;
    public final static int ATTR_n2 = 5;
    public final static int ATTR_n3 = 1;
    /**
     * ATTR_m4 = 4 is followed by ATTR_n4 = 6, so in the run from ATTR_i4 = 0 to ATTR_r4 = 10 only
     * 5 has no name; 5 is held by ATTR_b4 instead.
     */
    public final static int ATTR_n4 = 6;
    public final static int ATTR_n5 = 7;
    public final static int ATTR_n7 = 2;
    public final static int ATTR_n8 = 10;
    /**
     * ATTR_n9 = 64 jumps over 62 and 63, which no constant in the class holds. Values then climb
     * to ATTR_w9 = 73, the largest index here. An index of 73 needs at least 74 ids, which only
     * ATTRS_E, ATTRS_U1, ATTRS_V1, ATTRS_X1, ATTRS_R2 and ATTRS_c8 provide.
     */
    public final static int ATTR_n9 = 64;
    public final static int ATTR_o = 3;
    public final static int ATTR_o0 = 0;
    public final static int ATTR_o1 = 22;
    public final static int ATTR_o2 = 6;
    public final static int ATTR_o3 = 2;
    public final static int ATTR_o4 = 7;
    public final static int ATTR_o5 = 8;
    public final static int ATTR_o7 = 3;
    public final static int ATTR_o8 = 11;
    public final static int ATTR_o9 = 65;
    public final static int ATTR_p = 4;
    public final static int ATTR_p0 = 1;
    public final static int ATTR_p1 = 23;
    public final static int ATTR_p2 = 7;
    public final static int ATTR_p3 = 3;
    public final static int ATTR_p4 = 8;
    public final static int ATTR_p5 = 9;
    public final static int ATTR_p6 = 0;
    public final static int ATTR_p7 = 4;
    public final static int ATTR_p8 = 12;
    public final static int ATTR_p9 = 66;
    public final static int ATTR_q = 5;
    public final static int ATTR_q0 = 2;
    public final static int ATTR_q1 = 24;
    public final static int ATTR_q2 = 8;
    public final static int ATTR_q3 = 4;
    public final static int ATTR_q4 = 9;
    public final static int ATTR_q5 = 10;
    public final static int ATTR_q7 = 5;
    public final static int ATTR_q8 = 13;
    public final static int ATTR_q9 = 67;
    public final static int ATTR_r = 6;
    public final static int ATTR_r0 = 3;
    public final static int ATTR_r1 = 25;
    public final static int ATTR_r2 = 9;
    public final static int ATTR_r3 = 5;
    public final static int ATTR_r4 = 10;
    public final static int ATTR_r5 = 11;
    public final static int ATTR_r6 = 0;
    public final static int ATTR_r7 = 6;
    public final static int ATTR_r8 = 14;
    public final static int ATTR_r9 = 68;
    public final static int ATTR_s = 7;
    public final static int ATTR_s0 = 4;
    public final static int ATTR_s1 = 26;
    public final static int ATTR_s2 = 10;
    public final static int ATTR_s3 = 6;
    public final static int ATTR_s5 = 12;
    public final static int ATTR_s7 = 7;
    public final static int ATTR_s8 = 15;
    public final static int ATTR_s9 = 69;
    public final static int ATTR_t = 8;
    public final static int ATTR_t0 = 5;
    public final static int ATTR_t1 = 27;
    public final static int ATTR_t2 = 11;
    public final static int ATTR_t3 = 7;
    public final static int ATTR_t5 = 13;
    public final static int ATTR_t6 = 0;
    public final static int ATTR_t7 = 8;
    public final static int ATTR_t8 = 16;
    public final static int ATTR_t9 = 70;
    public final static int ATTR_u0 = 6;
    public final static int ATTR_u1 = 28;
    public final static int ATTR_u2 = 12;
    public final static int ATTR_u3 = 8;
    public final static int ATTR_u5 = 14;
    public final static int ATTR_u7 = 9;
    public final static int ATTR_u8 = 17;
    public final static int ATTR_u9 = 71;
    public final static int ATTR_v0 = 7;
    public final static int ATTR_v1 = 29;
    /**
     * ATTR_i2 through ATTR_u2 climb by one from 0 to 12. ATTR_v2 = 15 and ATTR_w2 = 16 then skip
     * 13 and 14, which no suffix-2 name holds.
     */
    public final static int ATTR_v2 = 15;
    public final static int ATTR_v3 = 9;
    public final static int ATTR_v4 = 0;
    public final static int ATTR_v5 = 15;
    public final static int ATTR_v7 = 10;
    public final static int ATTR_v8 = 18;
    public final static int ATTR_v9 = 72;
    public final static int ATTR_w = 0;
    public final static int ATTR_w0 = 8;
    public final static int ATTR_w1 = 30;
    public final static int ATTR_w2 = 16;
    public final static int ATTR_w3 = 10;
    public final static int ATTR_w4 = 1;
    public final static int ATTR_w7 = 11;
    public final static int ATTR_w8 = 19;
    public final static int ATTR_w9 = 73;
    public final static int ATTR_x = 1;
    public final static int ATTR_x0 = 9;
    public final static int ATTR_x1 = 31;
    public final static int ATTR_x3 = 11;
    public final static int ATTR_x6 = 0;
    public final static int ATTR_x7 = 12;
    public final static int ATTR_x8 = 20;
    public final static int ATTR_y = 2;
    public final static int ATTR_y0 = 10;
    public final static int ATTR_y1 = 32;
    public final static int ATTR_y2 = 0;
    public final static int ATTR_y3 = 12;
    public final static int ATTR_y4 = 0;
    public final static int ATTR_y5 = 1;
    public final static int ATTR_y6 = 1;
    public final static int ATTR_y7 = 13;
    public final static int ATTR_y8 = 21;
    /**
     * ATTR_y9 and ATTR_z9 restart at 0 and 1 instead of continuing the run that ends at ATTR_w9 =
     * 73. With ATTR_A9 = 2, these three form their own small group.
     */
    public final static int ATTR_y9 = 0;
    public final static int ATTR_z0 = 11;
    public final static int ATTR_z1 = 33;
    public final static int ATTR_z3 = 13;
    public final static int ATTR_z4 = 1;
    public final static int ATTR_z5 = 2;
    public final static int ATTR_z6 = 2;
    public final static int ATTR_z7 = 14;
    public final static int ATTR_z8 = 22;
    public final static int ATTR_z9 = 1;

    /**
     * ATTRS_a has 29 ids, so positions 0 to 28 are valid. Inserting an id shifts every later id up
     * one slot. Today slot 3 holds 2130968953, but an id placed at slot 1 would move 2130968706
     * into slot 3, and every index pointing at slot 3 or beyond would read a different id. A new
     * id has to go where it keeps the rising order.
     */
    public final static int[] ATTRS_a = {2130968698, 2130968705, 2130968706, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957,
            2130968958, 2130968999, 2130969026, 2130969027, 2130969061, 2130969186, 2130969194, 2130969200,
            2130969201, 2130969205, 2130969225, 2130969249, 2130969380, 2130969514, 2130969570, 2130969590,
            2130969591, 2130969725, 2130969729, 2130969870, 2130969884};
    /**
     * A one-id array accepts only position 0. Its id 16842931 is also the first entry of ATTRS_Z1,
     * ATTRS_T2 and ATTRS_x5.
     */
    public final static int[] ATTRS_b = {16842931};
    /**
     * The single id 16843071 reappears inside longer arrays, including ATTRS_N0, ATTRS_U1,
     * ATTRS_V1, ATTRS_X1, ATTRS_c8 and ATTRS_C9.
     */
    public final static int[] ATTRS_c = {16843071};
    /**
     * Zero length means no index is valid, 0 included: any element access throws
     * ArrayIndexOutOfBoundsException, while a loop over the array runs no times.
     */
    public final static int[] ATTRS_d = {};
    /**
     * Five of these six ids also appear in ATTRS_a in the same relative order; 2130968868 is the
     * one ATTRS_a lacks. Their slots differ, though: 2130969186 is slot 3 here but slot 13 in
     * ATTRS_a, so an index meant for one array cannot be reused on the other.
     */
    public final static int[] ATTRS_e = {2130968698, 2130968705, 2130968868, 2130969186, 2130969729, 2130969884};
    public final static int[] ATTRS_f = {2130969092, 2130969231};
    /**
     * The lone id below 17000000, 16842994, sits at slot 0 because it is the smallest. In every
     * array that mixes ids below 17000000 with ids above 2130000000, the smaller ones lead, as
     * rising order requires.
     */
    public final static int[] ATTRS_g = {16842994, 2130968773, 2130968776, 2130969368, 2130969369, 2130969510, 2130969662, 2130969670};
    /**
     * ATTRS_d7 holds these same six ids in the same order, but the two fields are separate array
     * objects. So ATTRS_h == ATTRS_d7 is false, while Arrays.equals reports them equal.
     */
    public final static int[] ATTRS_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The second id here, 16843161, is the first id of ATTRS_j and the only id of ATTRS_e7, so it
     * sits at slot 1 here but slot 0 in those two.
     */
    public final static int[] ATTRS_i = {16842960, 16843161};
    public final static int[] ATTRS_j = {16843161, 16843849, 16843850, 16843851};
    /**
     * Nine ids: three below 17000000, then six above, so position 3 selects 2130969061, the first
     * of the larger ids.
     */
    public final static int[] ATTRS_k = {16842964, 16843919, 16844096, 2130969061, 2130969093, 2130969357, 2130969358, 2130969359,
            2130969715};
    public final static int[] ATTRS_u = {2130969706, 2130969707, 2130969711, 2130969712};
    public final static int[] ATTRS_v = {2130969353, 2130969354, 2130969355};
    /**
     * Like ATTRS_d this array is empty, yet each {} initializer builds its own zero-length array.
     * So ATTRS_d == ATTRS_z is false, while Arrays.equals on them returns true.
     */
    public final static int[] ATTRS_z = {};
    public final static int[] ATTRS_A = {16843033, 2130969695, 2130969867, 2130969868};
    public final static int[] ATTRS_B = {16843074, 2130969860, 2130969861, 2130969862};
    /**
     * All seven ids are below 17000000. The first, 16842804, also opens ATTRS_D, ATTRS_R0,
     * ATTRS_u6, ATTRS_v6, ATTRS_x9, ATTRS_C9 and ATTRS_F4.
     */
    public final static int[] ATTRS_C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Twenty-two ids, so slots 0 to 21. The last four, 2130969163, 2130969172, 2130969778 and
     * 2130969833, are also the last four of ATTRS_M7, at slots 18 to 21 here but 12 to 15 there.
     */
    public final static int[] ATTRS_D = {16842804, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130969039, 2130969040,
            2130969041, 2130969042, 2130969044, 2130969045, 2130969046, 2130969047, 2130969065, 2130969127,
            2130969163, 2130969172, 2130969278, 2130969361, 2130969778, 2130969833};
    /**
     * With 127 ids this is the longest array here, with valid slots 0 to 126, so every index
     * constant in the class, up to 73, stays in range for it. The first two ids are below
     * 17000000, so the larger ids start at slot 2.
     */
    public final static int[] ATTRS_E = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968616, 2130968662, 2130968663, 2130968664, 2130968665, 2130968689,
            2130968746, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968778, 2130968779,
            2130968814, 2130968825, 2130968881, 2130968882, 2130968883, 2130968885, 2130968886, 2130968887,
            2130968888, 2130968913, 2130968915, 2130968937, 2130968968, 2130969017, 2130969022, 2130969023,
            2130969029, 2130969034, 2130969052, 2130969053, 2130969057, 2130969058, 2130969060, 2130969200,
            2130969219, 2130969364, 2130969365, 2130969366, 2130969367, 2130969370, 2130969371, 2130969372,
            2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969545, 2130969546,
            2130969547, 2130969569, 2130969571, 2130969599, 2130969601, 2130969602, 2130969603, 2130969628,
            2130969633, 2130969635, 2130969636, 2130969681, 2130969682, 2130969741, 2130969801, 2130969803,
            2130969804, 2130969805, 2130969807, 2130969808, 2130969809, 2130969810, 2130969821, 2130969822,
            2130969887, 2130969888, 2130969890, 2130969891, 2130969938, 2130969953, 2130969954, 2130969955,
            2130969956, 2130969957, 2130969958, 2130969959, 2130969960, 2130969961, 2130969962};
    /**
     * Twenty-seven ids, slots 0 to 26, all above 2130000000. The ids from 2130968709 to 2130968725
     * form a run in which only 2130968714 is absent.
     */
    public final static int[] ATTRS_F = {2130968687, 2130968699, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968715,
            2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723,
            2130968724, 2130968725, 2130969202, 2130969203, 2130969277, 2130969440, 2130969444, 2130969521,
            2130969523, 2130969936, 2130969937};
    public final static int[] ATTRS_h0 = {16843065, 2130969191, 2130969226, 2130969454, 2130969654, 2130969656, 2130969899, 2130969902,
            2130969907};
    /**
     * Seventeen ids. Slots 3 to 9 hold the unbroken run 2130969111 to 2130969117, and 2130969061
     * sits at slot 2.
     */
    public final static int[] ATTRS_i0 = {2130968621, 2130968707, 2130969061, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115,
            2130969116, 2130969117, 2130969195, 2130969449, 2130969513, 2130969536, 2130969538, 2130969539,
            2130969613};
    /**
     * The last two ids, 2130969640 and 2130969648, make up all of ATTRS_x4. They appear side by
     * side in many longer arrays, among them ATTRS_n0, ATTRS_R0, ATTRS_h2, ATTRS_l3 and ATTRS_c8.
     */
    public final static int[] ATTRS_j0 = {16843072, 2130968943, 2130969243, 2130969640, 2130969648};
    /**
     * Twenty-four ids. Slots 4 to 12 run from 2130968732 to 2130968741 with 2130968737 absent;
     * that id is the single entry of ATTRS_s6.
     */
    public final static int[] ATTRS_n0 = {16843039, 16843040, 16843840, 2130968707, 2130968732, 2130968733, 2130968734, 2130968735,
            2130968736, 2130968738, 2130968739, 2130968740, 2130968741, 2130969180, 2130969387, 2130969388,
            2130969389, 2130969536, 2130969538, 2130969539, 2130969543, 2130969640, 2130969648, 2130969653};
    public final static int[] ATTRS_L0 = {2130968669};
    public final static int[] ATTRS_M0 = {2130969597, 2130969651};
    /**
     * Thirteen ids. The last five come from the stretch 2130968959 to 2130968965 but skip
     * 2130968961 and 2130968964, both of which ATTRS_H6 includes.
     */
    public final static int[] ATTRS_N0 = {16843071, 16843072, 2130968789, 2130968790, 2130968791, 2130968793, 2130968794, 2130968795,
            2130968959, 2130968960, 2130968962, 2130968963, 2130968965};
    /**
     * Eleven ids, each exactly one more than the one before it, so slot k holds 2130968797 + k.
     * For example, slot 10 holds 2130968807.
     */
    public final static int[] ATTRS_O0 = {2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804,
            2130968805, 2130968806, 2130968807};
    public final static int[] ATTRS_Q0 = {16843016, 2130968811, 2130968812, 2130968813};
    /**
     * Forty-two ids: seven below 17000000 at slots 0 to 6, then thirty-five larger ones from slot
     * 7.
     */
    public final static int[] ATTRS_R0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968817, 2130968818,
            2130968822, 2130968823, 2130968826, 2130968827, 2130968828, 2130968830, 2130968831, 2130968832,
            2130968833, 2130968834, 2130968835, 2130968836, 2130968841, 2130968842, 2130968843, 2130968845,
            2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130969079,
            2130969192, 2130969206, 2130969211, 2130969615, 2130969640, 2130969648, 2130969658, 2130969823,
            2130969838};
    public final static int[] ATTRS_H1 = {2130968816, 2130968837, 2130968838, 2130968839, 2130969637, 2130969671, 2130969673};
    public final static int[] ATTRS_I1 = {2130969227, 2130969229, 2130969230};
    public final static int[] ATTRS_J1 = {2130968857, 2130968860};
    public final static int[] ATTRS_M1 = {2130968858, 2130969418, 2130969638};
    /**
     * Twenty-four ids, all above 2130000000. Slots 4 to 11 hold the unbroken run 2130969095 to
     * 2130969102.
     */
    public final static int[] ATTRS_Q1 = {2130968872, 2130968873, 2130968874, 2130968966, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969099, 2130969100, 2130969101, 2130969102, 2130969110, 2130969174, 2130969443, 2130969622,
            2130969624, 2130969716, 2130969870, 2130969872, 2130969873, 2130969880, 2130969883, 2130969886};
    public final static int[] ATTRS_R1 = {2130969291, 2130969292};
    /**
     * Three ids below 17000000 come before two larger ones, so slot 3 holds the first of the
     * larger ids, 2130968670.
     */
    public final static int[] ATTRS_S1 = {16843173, 16843551, 16844359, 2130968670, 2130969273};
    public final static int[] ATTRS_T1 = {16843015, 2130968770, 2130968780, 2130968781};
    /**
     * One of the six arrays long enough for index 73, with 124 ids in slots 0 to 123. It shares
     * its first thirteen ids with ATTRS_X1, but at slot 13 this array holds 16843551 while
     * ATTRS_X1 holds 16843189. So slots from 13 on cannot be assumed to match between the two.
     */
    public final static int[] ATTRS_U1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968675, 2130968678,
            2130968727, 2130968728, 2130968729, 2130968809, 2130968948, 2130968949, 2130969038, 2130969143,
            2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151,
            2130969152, 2130969153, 2130969154, 2130969155, 2130969157, 2130969158, 2130969159, 2130969160,
            2130969161, 2130969182, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
            2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
            2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
            2130969348, 2130969351, 2130969356, 2130969504, 2130969505, 2130969553, 2130969561, 2130969567,
            2130969592, 2130969593, 2130969594, 2130969910, 2130969912, 2130969914, 2130969943};
    /**
     * More than a hundred ids. It starts with the same 16842948 as ATTRS_U1 and ATTRS_X1, but its
     * second id is 16842965 where they have 16842960, so even slot 1 differs.
     */
    public final static int[] ATTRS_V1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968727, 2130968728, 2130968729,
            2130968809, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968945, 2130968948,
            2130968949, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
            2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969182, 2130969285, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
            2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
            2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
            2130969336, 2130969337, 2130969338, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969352, 2130969356};
    public final static int[] ATTRS_W1 = {2130968951, 2130969566};
    /**
     * Between 2130969293 and 2130969348 this array leaves out 2130969311, 2130969334 and
     * 2130969339, while ATTRS_U1 leaves out only 2130969339. So positions in that stretch drift
     * apart between the two.
     */
    public final static int[] ATTRS_X1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968675, 2130968678, 2130968727, 2130968728, 2130968729, 2130968809, 2130968944, 2130968948,
            2130968949, 2130969016, 2130969038, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
            2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969182, 2130969293, 2130969294,
            2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
            2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
            2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
            2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969335, 2130969336,
            2130969337, 2130969338, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
            2130969346, 2130969347, 2130969348, 2130969351, 2130969356, 2130969504, 2130969505, 2130969553,
            2130969561, 2130969567, 2130969594, 2130969912, 2130969914};
    public final static int[] ATTRS_Y1 = {2130969272, 2130969714};
    /**
     * The id 2130969339 here is absent from the 2130969293 to 2130969348 stretches of ATTRS_U1,
     * ATTRS_V1, ATTRS_X1 and ATTRS_R2.
     */
    public final static int[] ATTRS_Z1 = {16842931, 2130969288, 2130969289, 2130969290, 2130969339, 2130969349, 2130969350};
    public final static int[] ATTRS_a2 = {2130968686, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969000,
            2130969001, 2130969002, 2130969451};
    public final static int[] ATTRS_b2 = {2130968683, 2130968684, 2130968726, 2130968880, 2130969043, 2130969179, 2130969680, 2130969844};
    /**
     * A single id, 2130969061, which also appears in ATTRS_a, ATTRS_k, ATTRS_i0, ATTRS_d2,
     * ATTRS_h2, ATTRS_l3, ATTRS_f5, ATTRS_x5, ATTRS_u6 and ATTRS_Q6 at varying slots. For example,
     * it is slot 12 in ATTRS_a and slot 2 in ATTRS_i0.
     */
    public final static int[] ATTRS_c2 = {2130969061};
    public final static int[] ATTRS_d2 = {2130968871, 2130969061, 2130969103, 2130969104, 2130969192, 2130969658, 2130969663};
    public final static int[] ATTRS_e2 = {2130968730, 2130968731};
    public final static int[] ATTRS_h2 = {16842766, 2130968707, 2130968708, 2130968745, 2130969061, 2130969079, 2130969118, 2130969119,
            2130969192, 2130969204, 2130969442, 2130969588, 2130969615, 2130969640, 2130969648, 2130969658,
            2130969930};
    /**
     * Its one id, 2130968730, is also slot 0 of ATTRS_e2, so position 0 selects the same id in
     * both.
     */
    public final static int[] ATTRS_x2 = {2130968730};
    public final static int[] ATTRS_z2 = {2130969260, 2130969362};
    public final static int[] ATTRS_A2 = {2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170};
    public final static int[] ATTRS_B2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969162, 2130969171, 2130969172, 2130969173,
            2130969919};
    public final static int[] ATTRS_C2 = {16843017, 16843264, 2130969176};
    /**
     * ATTRS_H2 is this array without the middle id 16842960, so 16842961 sits at slot 2 here but
     * slot 1 there.
     */
    public final static int[] ATTRS_G2 = {16842755, 16842960, 16842961};
    public final static int[] ATTRS_H2 = {16842755, 16842961};
    public final static int[] ATTRS_I2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public final static int[] ATTRS_J2 = {16843173, 16844052};
    public final static int[] ATTRS_K2 = {2130968672, 2130968742, 2130968764, 2130968967, 2130968988, 2130969220, 2130969221, 2130969222,
            2130969223, 2130969534, 2130969617, 2130969618, 2130969619, 2130969945};
    public final static int[] ATTRS_L2 = {2130969387, 2130969388, 2130969389, 2130969536, 2130969538, 2130969539, 2130969541, 2130969543};
    /**
     * Nineteen ids, with slots 0 to 9 running unbroken from 16843551 to 16843560. ATTRS_N2 and
     * ATTRS_P2 start with the same 16843551 but then jump to 16843554, so from slot 1 on their
     * positions differ from this array's.
     */
    public final static int[] ATTRS_M2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968992, 2130969178, 2130969504, 2130969506, 2130969910, 2130969912,
            2130969914};
    public final static int[] ATTRS_N2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968992, 2130969178, 2130969504, 2130969506, 2130969912, 2130969914, 2130969947,
            2130969948, 2130969949, 2130969950, 2130969951};
    public final static int[] ATTRS_O2 = {2130968992, 2130969038, 2130969178, 2130969270, 2130969506, 2130969553, 2130969555, 2130969556,
            2130969557, 2130969558, 2130969674, 2130969912};
    /**
     * Shares its first sixteen ids, slots 0 to 15, with ATTRS_N2. After that, this array holds
     * 2130969946 to 2130969950 while ATTRS_N2 holds 2130969947 to 2130969951, so each slot from 16
     * to 20 names a different id in the two.
     */
    public final static int[] ATTRS_P2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968992, 2130969178, 2130969504, 2130969506, 2130969912, 2130969914, 2130969946,
            2130969947, 2130969948, 2130969949, 2130969950};
    public final static int[] ATTRS_Q2 = {2130969178, 2130969506, 2130969507, 2130969508, 2130969524, 2130969526, 2130969527, 2130969916,
            2130969917, 2130969918, 2130969940, 2130969941, 2130969942};
    /**
     * Seventy-six ids, so index 73 fits. Within its 2130969293 to 2130969348 stretch it lacks
     * 2130969327 and 2130969339.
     */
    public final static int[] ATTRS_R2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968727, 2130968728, 2130968729, 2130968809, 2130968948, 2130968949, 2130969182, 2130969293,
            2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
            2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
            2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
            2130969326, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
            2130969335, 2130969336, 2130969337, 2130969338, 2130969340, 2130969341, 2130969342, 2130969343,
            2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969356, 2130969441,
            2130969446, 2130969453, 2130969457};
    public final static int[] ATTRS_S2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969027, 2130969032, 2130969447, 2130969657};
    public final static int[] ATTRS_T2 = {16842931, 16842996, 16842997, 16843137};
    public final static int[] ATTRS_U2 = {2130969224, 2130969228};
    public final static int[] ATTRS_V2 = {16843436, 16843437};
    public final static int[] ATTRS_W2 = {2130968700, 2130968701, 2130968702, 2130968703, 2130968707};
    public final static int[] ATTRS_c3 = {2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395};
    public final static int[] ATTRS_d3 = {16843296, 16843916, 2130969051, 2130969666, 2130969667, 2130969668, 2130969669};
    /**
     * Twenty-two ids. The six below 17000000 fill slots 0 to 5, so the larger ids begin at slot 6
     * with 2130968707.
     */
    public final static int[] ATTRS_l3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968707, 2130968708, 2130968976,
            2130969061, 2130969205, 2130969207, 2130969208, 2130969209, 2130969212, 2130969213, 2130969615,
            2130969640, 2130969648, 2130969717, 2130969718, 2130969885};
    public final static int[] ATTRS_G3 = {16842766, 2130968815, 2130969637, 2130969673};
    /**
     * The last id here, 2130969969, is the largest literal in the class and is still below
     * Integer.MAX_VALUE, 2147483647. So each id fits in an int, and a literal above that bound
     * would not compile.
     */
    public final static int[] ATTRS_L3 = {16843277, 2130968707, 2130969003, 2130969004, 2130969005, 2130969006, 2130969520, 2130969600,
            2130969967, 2130969968, 2130969969};
    public final static int[] ATTRS_V3 = {16843191, 16843192, 16843193, 16843194, 2130969241, 2130969253, 2130969254, 2130969261,
            2130969262, 2130969267};
    public final static int[] ATTRS_g4 = {16843237, 2130968792, 2130968817, 2130968819, 2130968820, 2130968821, 2130968822, 2130969615,
            2130969640, 2130969648, 2130969708, 2130969717, 2130969718};
    /**
     * Both ids of ATTRS_u4 appear here, 2130968780 at slot 5 and 2130969932 at slot 10. That last
     * id is also the only id of ATTRS_h7.
     */
    public final static int[] ATTRS_h4 = {16843015, 2130968770, 2130968772, 2130968774, 2130968775, 2130968780, 2130968808, 2130968824,
            2130969082, 2130969089, 2130969932};
    public final static int[] ATTRS_s4 = {2130969709, 2130969710};
    public final static int[] ATTRS_t4 = {2130969028, 2130969030, 2130969031, 2130969033, 2130969279};
    public final static int[] ATTRS_u4 = {2130968780, 2130969932};
    public final static int[] ATTRS_x4 = {2130969640, 2130969648};
    public final static int[] ATTRS_A4 = {2130969847, 2130969848, 2130969849, 2130969850, 2130969903, 2130969904, 2130969905};
    public final static int[] ATTRS_B4 = {16843958, 16844159, 2130969361};
    public final static int[] ATTRS_F4 = {16842804, 16844159, 2130969361};
    public final static int[] ATTRS_J4 = {2130968707, 2130968859, 2130969271};
    public final static int[] ATTRS_K4 = {2130969381, 2130969383, 2130969513, 2130969726, 2130969871};
    /**
     * Its first three ids, 16842766, 16842960 and 16843156, also appear in ATTRS_R4, but at slots
     * 1, 2 and 4 there.
     */
    public final static int[] ATTRS_Q4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Twenty-three ids, thirteen of them below 17000000, so the larger ids begin at slot 13 with
     * 2130968591.
     */
    public final static int[] ATTRS_R4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968671, 2130968952,
            2130969212, 2130969213, 2130969522, 2130969655, 2130969893};
    public final static int[] ATTRS_S4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969587, 2130969719};
    public final static int[] ATTRS_T4 = {2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463};
    public final static int[] ATTRS_U4 = {2130968675, 2130968678, 2130969038, 2130969503, 2130969505, 2130969553, 2130969592, 2130969593,
            2130969594, 2130969912};
    public final static int[] ATTRS_V4 = {2130969525, 2130969528};
    public final static int[] ATTRS_W4 = {2130968681, 2130968989, 2130969285, 2130969464, 2130969504, 2130969659};
    public final static int[] ATTRS_X4 = {2130969007, 2130969286};
    public final static int[] ATTRS_Y4 = {2130969775, 2130969776, 2130969777};
    public final static int[] ATTRS_Z4 = {16843093, 16843097, 16843173, 2130969386, 2130969640};
    public final static int[] ATTRS_f5 = {2130968614, 2130968707, 2130969061, 2130969239, 2130969240, 2130969245, 2130969246, 2130969250,
            2130969251, 2130969252, 2130969264, 2130969265, 2130969266, 2130969267, 2130969276, 2130969448};
    public final static int[] ATTRS_w5 = {2130969185, 2130969248, 2130969450, 2130969536, 2130969541, 2130969543, 2130969640, 2130969648};
    /**
     * Thirty-six ids, slots 0 to 35. The pair 2130969640 and 2130969648 sits at slots 29 and 30.
     */
    public final static int[] ATTRS_x5 = {16842931, 16842964, 16842973, 16843039, 2130968748, 2130969030, 2130969031, 2130969049,
            2130969061, 2130969185, 2130969240, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
            2130969263, 2130969265, 2130969267, 2130969268, 2130969448, 2130969640, 2130969648, 2130969720,
            2130969721, 2130969722, 2130969723, 2130969894};
    public final static int[] ATTRS_f6 = {2130968856, 2130969774};
    public final static int[] ATTRS_g6 = {2130968688, 2130969035, 2130969036, 2130969037, 2130969360, 2130969437, 2130969445, 2130969509,
            2130969518, 2130969530, 2130969616, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693,
            2130969895, 2130969896, 2130969897};
    public final static int[] ATTRS_h6 = {16843126, 16843465, 2130969533};
    public final static int[] ATTRS_i6 = {2130969705};
    public final static int[] ATTRS_j6 = {16842972, 16843551, 2130969327, 2130969504, 2130969943};
    public final static int[] ATTRS_k6 = {2130969418};
    public final static int[] ATTRS_m6 = {2130969455, 2130969935};
    public final static int[] ATTRS_n6 = {2130969535, 2130969542};
    public final static int[] ATTRS_o6 = {16842948, 16842987, 16842993, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
            2130969287, 2130969614, 2130969679, 2130969696};
    public final static int[] ATTRS_q6 = {2130969233};
    public final static int[] ATTRS_s6 = {2130968737};
    public final static int[] ATTRS_u6 = {16842804, 16843087, 16843088, 2130968707, 2130969008, 2130969010, 2130969061, 2130969175,
            2130969193, 2130969513, 2130969717, 2130969718, 2130969869};
    /**
     * Twenty-nine ids. The seven below 17000000 take slots 0 to 6, and the larger ids start at
     * slot 7 with 2130968676.
     */
    public final static int[] ATTRS_v6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968676, 2130968677,
            2130968690, 2130968697, 2130968707, 2130968861, 2130968942, 2130969009, 2130969181, 2130969185,
            2130969193, 2130969214, 2130969284, 2130969595, 2130969596, 2130969625, 2130969626, 2130969627,
            2130969724, 2130969733, 2130969931, 2130969944};
    public final static int[] ATTRS_w6 = {2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968977, 2130968978, 2130968979,
            2130968980, 2130968981};
    public final static int[] ATTRS_H6 = {2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130969640,
            2130969648, 2130969717, 2130969718};
    public final static int[] ATTRS_I6 = {16843039, 16843040, 16843840, 2130968707, 2130968732, 2130968970, 2130969640, 2130969648};
    /**
     * Twenty-five ids. The five below 17000000 fill slots 0 to 4.
     */
    public final static int[] ATTRS_O6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969183, 2130969184, 2130969274, 2130969275,
            2130969456, 2130969845, 2130969846, 2130969851, 2130969852, 2130969853, 2130969857, 2130969858,
            2130969859, 2130969863, 2130969864, 2130969865, 2130969899, 2130969900, 2130969901, 2130969906};
    public final static int[] ATTRS_P6 = {2130969676, 2130969677, 2130969678};
    public final static int[] ATTRS_Q6 = {16843039, 2130968612, 2130968679, 2130968704, 2130968707, 2130968708, 2130969061, 2130969438,
            2130969640, 2130969648};
    public final static int[] ATTRS_b7 = {16842930, 16843126, 16843131, 16843362, 2130969570};
    public final static int[] ATTRS_c7 = {16842960, 2130968950};
    /**
     * Same six ids in the same order as ATTRS_h, so any index from 0 to 5 selects the equal id in
     * both arrays.
     */
    public final static int[] ATTRS_d7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public final static int[] ATTRS_e7 = {16843161};
    public final static int[] ATTRS_f7 = {2130969011};
    public final static int[] ATTRS_g7 = {16843044, 16843045, 16843074, 2130969661, 2130969688, 2130969737, 2130969738, 2130969742,
            2130969854, 2130969855, 2130969856, 2130969898, 2130969908, 2130969909};
    public final static int[] ATTRS_h7 = {2130969932};
    public final static int[] ATTRS_j7 = {16842754, 16842994, 16843087};
    public final static int[] ATTRS_k7 = {2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752,
            2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760,
            2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969768, 2130969769,
            2130969771, 2130969772, 2130969773};
    /**
     * Sixteen ids. The twelve below 17000000 fill slots 0 to 11, leaving the four ids it shares
     * with ATTRS_D at slots 12 to 15.
     */
    public final static int[] ATTRS_M7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969163, 2130969172, 2130969778, 2130969833};
    public final static int[] ATTRS_a8 = {2130969828};
    /**
     * Seventy-four ids, exactly enough for index 73 to reach the last one. The larger ids start at
     * slot 7, and 2130969640 and 2130969648 sit at slots 62 and 63.
     */
    public final static int[] ATTRS_c8 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968753, 2130968754,
            2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762,
            2130968763, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968990,
            2130968991, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075,
            2130969076, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969090,
            2130969091, 2130969094, 2130969187, 2130969188, 2130969189, 2130969190, 2130969196, 2130969197,
            2130969198, 2130969199, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969563,
            2130969564, 2130969565, 2130969584, 2130969585, 2130969586, 2130969640, 2130969648, 2130969698,
            2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969730, 2130969731,
            2130969732};
    public final static int[] ATTRS_x9 = {16842804, 2130969077, 2130969078};
    /**
     * Thirty ids, slots 0 to 29. Slots 5 to 10 hold 2130968953 to 2130968958, the same run that
     * ATTRS_a keeps at slots 3 to 8.
     */
    public final static int[] ATTRS_B9 = {16842927, 16843072, 2130968771, 2130968869, 2130968870, 2130968953, 2130968954, 2130968955,
            2130968956, 2130968957, 2130968958, 2130969380, 2130969382, 2130969439, 2130969448, 2130969511,
            2130969512, 2130969570, 2130969725, 2130969727, 2130969728, 2130969870, 2130969874, 2130969875,
            2130969876, 2130969877, 2130969878, 2130969879, 2130969881, 2130969882};
    /**
     * Seven ids below 17000000, then 2130968707 at slot 7, the last valid slot.
     */
    public final static int[] ATTRS_C9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968707};
    /**
     * Its first eleven ids equal slots 1 to 11 of ATTRS_M2, shifted down by one because this array
     * lacks 16843551.
     */
    public final static int[] ATTRS_D9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969910};
    public final static int[] ATTRS_E9 = {16842960, 2130968696, 2130968946, 2130968947, 2130969055, 2130969286, 2130969501, 2130969553,
            2130969697, 2130969911, 2130969913};
    public final static int[] ATTRS_F9 = {2130968950, 2130969609, 2130969610, 2130969611, 2130969612};
    public final static int[] ATTRS_G9 = {16842752, 16842970, 2130969537, 2130969540, 2130969843};
    public final static int[] ATTRS_H9 = {16842964, 2130968707, 2130968708};
    /**
     * One id, 16842948. It is the first entry of ATTRS_U1, ATTRS_V1, ATTRS_X1, ATTRS_R2 and
     * ATTRS_o6, and slot 1 of ATTRS_S2.
     */
    public final static int[] ATTRS_I9 = {16842948};
    /**
     * Three ids below 17000000. 16842960 also opens ATTRS_c7 and ATTRS_E9, so it is slot 0 in all
     * three arrays.
     */
    public final static int[] ATTRS_J9 = {16842960, 16842994, 16842995};
}
