/*
 * Holds two kinds of static data: int arrays of ids, each in strictly ascending order without
 * repeats, and int fields holding positions to read from such arrays. Nothing here ties an index
 * field to a particular array, so a position only means something against an array longer than it.
 * The same id often sits at different positions in different arrays, so an index worked out for
 * one array cannot be reused on another. No field is final, so none is a compile-time constant and
 * each read fetches the current value, and each array is one shared object.
 */
package unnamed;

// Styled attribute id arrays and the indices into them.
public abstract class ResourceIds {
    /**
     * Nine entries, so only positions 0 to 8 read from it; 2130969033 sits at position 3 here but
     * at position 2 in ATTRS_w, and 16842964 is at position 0 both here and in ATTRS_g2.
     */
    public static int[] ATTRS_A = new int[]{
            16842964, 16843919, 16844096, 2130969033, 2130969063, 2130969374, 2130969375, 2130969376,
            2130969784
    };

    /**
     * Index fields start here; each holds a position, not an id. RES_A = 1 applied to ATTRS_A
     * reads 16843919, while RES_J = 10 applied to that nine-entry array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int RES_A = 1;
    public static int RES_B = 2;
    public static int RES_C = 3;
    public static int RES_D = 4;
    public static int RES_E = 5;
    public static int RES_F = 6;
    public static int RES_G = 7;
    public static int RES_H = 8;
    public static int RES_I = 9;
    public static int RES_J = 10;
    public static int RES_K = 11;
    public static int RES_L = 12;
    public static int RES_M = 13;
    public static int RES_N = 14;
    public static int RES_O = 15;
    public static int RES_P = 16;
    public static int RES_Q = 17;
    public static int RES_R = 18;
    public static int RES_S = 19;
    public static int RES_T = 20;
    public static int RES_U = 21;
    public static int RES_V = 22;
    public static int RES_W = 23;
    public static int RES_X = 24;
    /**
     * Values do not follow declaration order: RES_Y is 26 and the next field, RES_A0, is 25, so no
     * field's value can be inferred from its neighbours.
     */
    public static int RES_Y = 26;
    public static int RES_A0 = 25;
    /**
     * Positions repeat across fields: RES_A1 = 7 equals RES_H, and RES_A4 = 0 equals RES_D1; equal
     * values name the same slot only when applied to the same array.
     */
    public static int RES_A1 = 7;
    public static int RES_A2 = 19;
    public static int RES_A3 = 4;
    public static int RES_A4 = 0;
    public static int RES_A5 = 10;
    /**
     * The uppercase 6-suffixed fields run 62, then 65 up to RES_K6 = 74; that largest value fits
     * only ATTRS_p5, the one array with 75 entries, and throws on any other.
     */
    public static int RES_A6 = 62;
    public static int RES_B0 = 26;
    public static int RES_B1 = 8;
    public static int RES_B2 = 20;
    public static int RES_B3 = 6;
    public static int RES_B5 = 11;
    public static int RES_B6 = 65;
    public static int RES_C0 = 27;
    public static int RES_C2 = 21;
    public static int RES_C3 = 7;
    public static int RES_C5 = 12;
    public static int RES_C6 = 66;
    public static int RES_D0 = 28;
    public static int RES_D1 = 0;
    public static int RES_D2 = 22;
    public static int RES_D3 = 8;
    public static int RES_D5 = 13;
    public static int RES_D6 = 67;
    public static int RES_E0 = 29;
    public static int RES_E1 = 1;
    public static int RES_E2 = 23;
    public static int RES_E3 = 9;
    /**
     * RES_E4 is 0, so on any array it reads the first entry; every array here has at least one
     * entry, so position 0 never throws.
     */
    public static int RES_E4 = 0;
    public static int RES_E5 = 14;
    public static int RES_E6 = 68;
    public static int RES_F0 = 30;
    public static int RES_F1 = 2;
    public static int RES_F2 = 25;
    public static int RES_F3 = 10;
    public static int RES_F4 = 1;
    public static int RES_F5 = 15;
    public static int RES_F6 = 69;
    public static int RES_G0 = 31;
    public static int RES_G2 = 26;
    public static int RES_G3 = 11;
    public static int RES_G4 = 2;
    public static int RES_G5 = 16;
    public static int RES_G6 = 70;
    public static int RES_H0 = 32;
    public static int RES_H2 = 27;
    public static int RES_H4 = 3;
    public static int RES_H5 = 17;
    public static int RES_H6 = 71;
    public static int RES_I0 = 33;
    public static int RES_I1 = 0;
    public static int RES_I4 = 4;
    public static int RES_I5 = 18;
    public static int RES_I6 = 72;
    public static int RES_J0 = 34;
    public static int RES_J1 = 1;
    public static int RES_J2 = 0;
    public static int RES_J3 = 0;
    public static int RES_J4 = 5;
    public static int RES_J5 = 19;
    public static int RES_J6 = 73;
    public static int RES_K0 = 35;
    public static int RES_K1 = 2;
    public static int RES_K2 = 1;
    public static int RES_K3 = 1;
    public static int RES_K4 = 6;
    public static int RES_K5 = 20;
    public static int RES_K6 = 74;
    public static int RES_L0 = 36;
    public static int RES_L1 = 3;
    public static int RES_L2 = 2;
    public static int RES_L3 = 2;
    public static int RES_L4 = 7;
    public static int RES_L5 = 21;
    public static int RES_M0 = 37;
    public static int RES_M1 = 4;
    public static int RES_M2 = 3;
    public static int RES_M3 = 3;
    public static int RES_M4 = 8;
    public static int RES_M5 = 22;
    /**
     * RES_M6 drops back to 0 after RES_K6 = 74, so fields sharing a suffix digit do not form one
     * increasing run.
     */
    public static int RES_M6 = 0;
    public static int RES_N0 = 38;
    public static int RES_N2 = 4;
    public static int RES_N4 = 9;
    public static int RES_N5 = 23;
    public static int RES_N6 = 1;
    public static int RES_O0 = 39;
    public static int RES_O2 = 5;
    public static int RES_O3 = 0;
    public static int RES_O5 = 24;
    public static int RES_O6 = 2;
    public static int RES_P0 = 41;
    public static int RES_P2 = 6;
    public static int RES_P3 = 1;
    public static int RES_P5 = 25;
    public static int RES_Q0 = 42;
    public static int RES_Q2 = 7;
    public static int RES_Q3 = 2;
    public static int RES_Q4 = 2;
    public static int RES_Q5 = 26;
    public static int RES_R0 = 43;
    public static int RES_R4 = 3;
    public static int RES_R5 = 27;
    public static int RES_S1 = 0;
    public static int RES_S2 = 0;
    public static int RES_S3 = 0;
    public static int RES_S4 = 4;
    public static int RES_S5 = 28;
    public static int RES_T1 = 1;
    public static int RES_T2 = 1;
    public static int RES_T3 = 1;
    public static int RES_T4 = 5;
    public static int RES_T5 = 29;
    /**
     * RES_U0 restarts at 0 after RES_R0 = 43, and RES_U0 through RES_Y0 run 0 to 4.
     */
    public static int RES_U0 = 0;
    public static int RES_U1 = 2;
    public static int RES_U4 = 6;
    public static int RES_U5 = 30;
    public static int RES_V0 = 1;
    public static int RES_V1 = 3;
    public static int RES_V2 = 0;
    public static int RES_V3 = 0;
    public static int RES_V5 = 31;
    public static int RES_W0 = 2;
    public static int RES_W1 = 4;
    public static int RES_W2 = 2;
    public static int RES_W3 = 1;
    public static int RES_W5 = 32;
    public static int RES_X0 = 3;
    public static int RES_X2 = 4;
    public static int RES_X5 = 33;
    public static int RES_Y0 = 4;
    public static int RES_Y2 = 7;
    public static int RES_Y4 = 0;
    public static int RES_Y5 = 34;
    public static int RES_Z1 = 0;
    public static int RES_Z3 = 0;
    public static int RES_Z4 = 1;
    public static int RES_Z5 = 35;
    /**
     * Java names are case-sensitive, so RES_a0 = 0 is a separate field from RES_A0 = 25; picking
     * the wrong case still compiles and just yields another position.
     */
    public static int RES_a0 = 0;
    public static int RES_a1 = 0;
    public static int RES_a2 = 1;
    public static int RES_a3 = 1;
    public static int RES_a4 = 1;
    public static int RES_a5 = 2;
    /**
     * RES_a6 = 36 starts the lowercase 6-suffixed run, which climbs by one to RES_z6 = 61, one
     * below RES_A6 = 62.
     */
    public static int RES_a6 = 36;
    public static int RES_b1 = 1;
    public static int RES_b2 = 2;
    public static int RES_b3 = 2;
    public static int RES_b4 = 2;
    public static int RES_b5 = 3;
    public static int RES_b6 = 37;
    public static int RES_c0 = 0;
    public static int RES_c2 = 3;
    public static int RES_c3 = 3;
    public static int RES_c4 = 3;
    public static int RES_c5 = 4;
    public static int RES_c6 = 38;
    public static int RES_d0 = 1;
    public static int RES_d1 = 0;
    public static int RES_d2 = 4;
    public static int RES_d3 = 4;
    public static int RES_d4 = 4;
    public static int RES_d5 = 5;
    public static int RES_d6 = 39;
    /**
     * RES_e0 is 3 right after RES_d0 = 1, and RES_a0 and RES_c0 both hold 0, so the lowercase
     * 0-suffixed values are neither dense nor unique.
     */
    public static int RES_e0 = 3;
    public static int RES_e1 = 1;
    public static int RES_e2 = 5;
    public static int RES_e3 = 5;
    public static int RES_e5 = 6;
    public static int RES_e6 = 40;
    /**
     * The single-letter lowercase fields climb by one from RES_f = 1 to RES_v = 17; RES_z = 0
     * closes the list.
     */
    public static int RES_f = 1;
    public static int RES_f0 = 4;
    public static int RES_f1 = 2;
    public static int RES_f2 = 6;
    public static int RES_f3 = 7;
    public static int RES_f4 = 0;
    public static int RES_f5 = 7;
    public static int RES_f6 = 41;
    public static int RES_g = 2;
    public static int RES_g0 = 5;
    public static int RES_g3 = 8;
    public static int RES_g4 = 1;
    public static int RES_g5 = 8;
    public static int RES_g6 = 42;
    public static int RES_h = 3;
    public static int RES_h0 = 6;
    public static int RES_h2 = 0;
    public static int RES_h3 = 9;
    public static int RES_h4 = 2;
    public static int RES_h5 = 9;
    public static int RES_h6 = 43;
    public static int RES_i = 4;
    public static int RES_i0 = 7;
    public static int RES_i2 = 1;
    public static int RES_i3 = 10;
    public static int RES_i6 = 44;
    public static int RES_j = 5;
    public static int RES_j0 = 8;
    public static int RES_j2 = 2;
    public static int RES_j5 = 0;
    public static int RES_j6 = 45;
    public static int RES_k = 6;
    public static int RES_k0 = 9;
    public static int RES_k2 = 3;
    public static int RES_k3 = 0;
    public static int RES_k4 = 0;
    public static int RES_k6 = 46;
    public static int RES_l = 7;
    public static int RES_l0 = 10;
    public static int RES_l1 = 0;
    public static int RES_l2 = 4;
    public static int RES_l3 = 1;
    public static int RES_l4 = 1;
    public static int RES_l6 = 47;
    public static int RES_m = 8;
    public static int RES_m0 = 11;
    public static int RES_m1 = 1;
    public static int RES_m2 = 5;
    public static int RES_m3 = 2;
    public static int RES_m4 = 2;
    public static int RES_m6 = 48;
    public static int RES_n = 9;
    public static int RES_n0 = 12;
    public static int RES_n2 = 6;
    public static int RES_n3 = 3;
    public static int RES_n4 = 5;
    public static int RES_n6 = 49;
    public static int RES_o = 10;
    public static int RES_o0 = 13;
    public static int RES_o2 = 7;
    public static int RES_o3 = 4;
    public static int RES_o4 = 6;
    public static int RES_o5 = 0;
    public static int RES_o6 = 50;
    public static int RES_p = 11;
    public static int RES_p0 = 14;
    public static int RES_p1 = 0;
    public static int RES_p2 = 8;
    public static int RES_p3 = 5;
    public static int RES_p6 = 51;
    public static int RES_q = 12;
    public static int RES_q0 = 15;
    public static int RES_q2 = 9;
    public static int RES_q3 = 6;
    public static int RES_q5 = 0;
    public static int RES_q6 = 52;
    public static int RES_r = 13;
    public static int RES_r0 = 16;
    public static int RES_r2 = 10;
    public static int RES_r3 = 7;
    public static int RES_r5 = 1;
    public static int RES_r6 = 53;
    public static int RES_s = 14;
    public static int RES_s0 = 17;
    public static int RES_s2 = 11;
    public static int RES_s3 = 8;
    public static int RES_s5 = 2;
    public static int RES_s6 = 54;
    public static int RES_t = 15;
    public static int RES_t0 = 18;
    public static int RES_t1 = 0;
    public static int RES_t2 = 12;
    public static int RES_t3 = 9;
    public static int RES_t5 = 3;
    public static int RES_t6 = 55;
    public static int RES_u = 16;
    public static int RES_u0 = 19;
    public static int RES_u1 = 1;
    public static int RES_u2 = 13;
    public static int RES_u5 = 4;
    public static int RES_u6 = 56;
    public static int RES_v = 17;
    public static int RES_v0 = 20;
    public static int RES_v1 = 2;
    public static int RES_v2 = 14;
    public static int RES_v5 = 5;
    public static int RES_v6 = 57;
    public static int RES_w0 = 21;
    public static int RES_w1 = 3;
    public static int RES_w2 = 15;
    public static int RES_w3 = 0;
    public static int RES_w4 = 0;
    public static int RES_w5 = 6;
    public static int RES_w6 = 58;
    public static int RES_x0 = 22;
    public static int RES_x1 = 4;
    public static int RES_x2 = 16;
    public static int RES_x3 = 1;
    public static int RES_x5 = 7;
    public static int RES_x6 = 59;
    public static int RES_y0 = 23;
    public static int RES_y1 = 5;
    public static int RES_y2 = 17;
    public static int RES_y3 = 2;
    public static int RES_y5 = 8;
    public static int RES_y6 = 60;
    public static int RES_z = 0;
    public static int RES_z0 = 24;
    public static int RES_z1 = 6;
    public static int RES_z2 = 18;
    public static int RES_z3 = 3;
    public static int RES_z5 = 9;
    /**
     * Last index field; 61 fits only an array with at least 62 entries, which here means ATTRS_p5
     * alone.
     */
    public static int RES_z6 = 61;

    /**
     * Four entries, positions 0 to 3; RES_h = 3 reads the last one, 2130969780, and RES_i = 4
     * already throws.
     */
    public static int[] ATTRS_b = new int[]{
            2130969774, 2130969775, 2130969779, 2130969780
    };
    /**
     * Three entries, so only positions 0 to 2 read from it.
     */
    public static int[] ATTRS_c = new int[]{
            2130969370, 2130969371, 2130969372
    };
    /**
     * 28 entries, positions 0 to 27; RES_X = 24 reads 2130969593 and RES_Y = 26 reads 2130970025.
     */
    public static int[] ATTRS_d = new int[]{
            2130968637, 2130968649, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663,
            2130968664, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
            2130968674, 2130968675, 2130968676, 2130969214, 2130969215, 2130969296, 2130969506, 2130969510, 2130969593,
            2130969595, 2130970025, 2130970026
    };
    /**
     * 18 entries, positions 0 to 17; ascending order keeps 16843065 at position 0, and RES_v = 17
     * reads the last entry, 2130970047.
     */
    public static int[] ATTRS_e = new int[]{
            16843065, 2130969199, 2130969238, 2130969241, 2130969246, 2130969521, 2130969724,
            2130969726, 2130969987, 2130969990, 2130970007, 2130970035, 2130970036, 2130970037, 2130970043, 2130970045,
            2130970046, 2130970047
    };
    /**
     * 17 entries, positions 0 to 16; RES_u = 16 reads the last entry, 2130969673.
     */
    public static int[] ATTRS_w = new int[]{
            2130968617, 2130968657, 2130969033, 2130969097, 2130969098, 2130969099, 2130969100,
            2130969101, 2130969102, 2130969103, 2130969203, 2130969516, 2130969586, 2130969612, 2130969614, 2130969615,
            2130969673
    };
    /**
     * Five entries ending with 2130969700 and 2130969711, the pair that makes up ATTRS_R3 and
     * recurs in many arrays at differing positions, here 3 and 4.
     */
    public static int[] ATTRS_x = new int[]{
            16843072, 2130968901, 2130969259, 2130969700, 2130969711
    };
    /**
     * 27 entries, positions 0 to 26; RES_Y = 26 reads the last entry, 2130969723, while 2130969700
     * sits at 24.
     */
    public static int[] ATTRS_y = new int[]{
            16843039, 16843040, 16843840, 2130968657, 2130968681, 2130968684, 2130968685, 2130968686,
            2130968687, 2130968688, 2130968689, 2130968690, 2130968692, 2130968693, 2130968694, 2130968695, 2130969176,
            2130969439, 2130969440, 2130969441, 2130969612, 2130969614, 2130969615, 2130969619, 2130969700, 2130969711,
            2130969723
    };
    /**
     * Eleven consecutive values, so position i holds 2130968745 + i; RES_o = 10 reads 2130968755.
     */
    public static int[] ATTRS_Z = new int[]{
            2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751,
            2130968752, 2130968753, 2130968754, 2130968755
    };
    /**
     * 44 entries, positions 0 to 43; RES_R0 = 43 reads the last entry, 2130969920, and the eight
     * smaller values lead because of the ascending order.
     */
    public static int[] ATTRS_b0 = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 16844144,
            2130968765, 2130968766, 2130968770, 2130968771, 2130968774, 2130968775, 2130968776, 2130968778, 2130968779,
            2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968789, 2130968790, 2130968791, 2130968793,
            2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130969051, 2130969169,
            2130969200, 2130969218, 2130969223, 2130969675, 2130969700, 2130969711, 2130969729, 2130969905, 2130969920
    };
    /**
     * Seven entries; 2130969742 is at position 6 here but position 7 in ATTRS_U2, so the two
     * arrays need separate indices for the same id.
     */
    public static int[] ATTRS_S0 = new int[]{
            2130968764, 2130968785, 2130968786, 2130968787, 2130969697, 2130969741, 2130969742
    };
    /**
     * Five entries, positions 0 to 4; 2130969245 also sits at position 4 in ATTRS_Q1.
     */
    public static int[] ATTRS_T0 = new int[]{
            2130969237, 2130969240, 2130969242, 2130969244, 2130969245
    };
    public static int[] ATTRS_Z0 = new int[]{
            2130968808, 2130968811
    };
    /**
     * Three entries; 2130969475 at position 1 is the single entry of ATTRS_v4, where it sits at 0.
     */
    public static int[] ATTRS_c1 = new int[]{
            2130968809, 2130969475, 2130969698
    };
    /**
     * 33 entries, positions 0 to 32; RES_H0 = 32 reads the last entry, 2130969972.
     */
    public static int[] ATTRS_g1 = new int[]{
            2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968943,
            2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082,
            2130969083, 2130969084, 2130969096, 2130969171, 2130969509, 2130969682, 2130969684, 2130969785, 2130969796,
            2130969798, 2130969955, 2130969957, 2130969958, 2130969965, 2130969966, 2130969969, 2130969972
    };
    public static int[] ATTRS_h1 = new int[]{
            2130969306, 2130969307
    };
    /**
     * All three values also occur in ATTRS_y, at positions 3, 20 and 23 there against 0, 1 and 2
     * here.
     */
    public static int[] ATTRS_i1 = new int[]{
            2130968657, 2130969612, 2130969619
    };
    public static int[] ATTRS_j1 = new int[]{
            2130968823, 2130969033, 2130969086, 2130969087, 2130969200, 2130969729, 2130969733
    };
    /**
     * Two entries; the first, 2130968682, is also the only entry of ATTRS_o1.
     */
    public static int[] ATTRS_k1 = new int[]{
            2130968682, 2130968683
    };
    /**
     * 17 entries, positions 0 to 16; RES_u = 16 reads 2130970021, and RES_v = 17 throws.
     */
    public static int[] ATTRS_n1 = new int[]{
            16842766, 2130968657, 2130968658, 2130968699, 2130969033, 2130969051, 2130969104,
            2130969105, 2130969200, 2130969216, 2130969508, 2130969649, 2130969675, 2130969700, 2130969711, 2130969729,
            2130970021
    };
    /**
     * One entry, so position 0 is the only valid index.
     */
    public static int[] ATTRS_o1 = new int[]{
            2130968682
    };
    /**
     * Five entries; its last four values also open ATTRS_G1 at positions 0 to 3, here at 1 to 4.
     */
    public static int[] ATTRS_q1 = new int[]{
            2130968657, 2130969437, 2130969439, 2130969440, 2130969441
    };
    public static int[] ATTRS_r1 = new int[]{
            2130969211, 2130969379
    };
    /**
     * Nine consecutive values, so position i holds 2130969149 + i, up to 2130969157 at 8.
     */
    public static int[] ATTRS_s1 = new int[]{
            2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969156, 2130969157
    };
    public static int[] ATTRS_C1 = new int[]{
            16843017, 16843264, 2130969173
    };
    /**
     * Nine entries, positions 0 to 8.
     */
    public static int[] ATTRS_G1 = new int[]{
            2130969437, 2130969439, 2130969440, 2130969441, 2130969612, 2130969614, 2130969615,
            2130969617, 2130969619
    };
    /**
     * Five entries; 2130970006 at position 4 is also the last entry of ATTRS_V4, at 41 there.
     */
    public static int[] ATTRS_H1 = new int[]{
            2130969236, 2130969243, 2130970003, 2130970005, 2130970006
    };
    public static int[] ATTRS_N1 = new int[]{
            2130969806
    };
    public static int[] ATTRS_O1 = new int[]{
            2130969781
    };
    public static int[] ATTRS_P1 = new int[]{
            2130969519, 2130969650
    };
    /**
     * Seven entries; 2130969726 is at position 6 here and position 7 in ATTRS_e.
     */
    public static int[] ATTRS_Q1 = new int[]{
            2130968910, 2130968911, 2130968926, 2130969241, 2130969245, 2130969521, 2130969726
    };
    /**
     * Five entries: four consecutive values at 0 to 3, then 2130968657 at 4.
     */
    public static int[] ATTRS_R1 = new int[]{
            2130968650, 2130968651, 2130968652, 2130968653, 2130968657
    };
    /**
     * Six consecutive values, so position i holds 2130969442 + i.
     */
    public static int[] ATTRS_X1 = new int[]{
            2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447
    };
    public static int[] ATTRS_Y1 = new int[]{
            16843296, 16843916, 2130969025, 2130969736, 2130969737, 2130969738, 2130969739
    };
    /**
     * 28 entries, positions 0 to 27; RES_C0 = 27 reads the last entry, 2130969971, and RES_D0 = 28
     * throws.
     */
    public static int[] ATTRS_g2 = new int[]{
            16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657,
            2130968658, 2130968954, 2130969033, 2130969217, 2130969219, 2130969221, 2130969222, 2130969224, 2130969225,
            2130969603, 2130969675, 2130969690, 2130969691, 2130969692, 2130969693, 2130969700, 2130969711, 2130969787,
            2130969788, 2130969971
    };
    /**
     * Eight entries; 2130969604 at position 4 is also the only entry of ATTRS_t4.
     */
    public static int[] ATTRS_I2 = new int[]{
            16842766, 16843027, 2130968732, 2130969248, 2130969604, 2130969608, 2130969700,
            2130969711
    };
    public static int[] ATTRS_R2 = new int[]{
            2130969368, 2130969369
    };
    /**
     * Eight entries, positions 0 to 7.
     */
    public static int[] ATTRS_U2 = new int[]{
            16842766, 16843027, 2130968763, 2130969248, 2130969697, 2130969700, 2130969711,
            2130969742
    };
    /**
     * Eleven entries, positions 0 to 10.
     */
    public static int[] ATTRS_Z2 = new int[]{
            16843277, 2130968657, 2130968982, 2130968983, 2130968984, 2130968985, 2130969592,
            2130969660, 2130970059, 2130970060, 2130970061
    };
    /**
     * Ten entries; 16843191 to 16843194 sit at 0 to 3 here and at 2 to 5 in ATTRS_g2.
     */
    public static int[] ATTRS_j3 = new int[]{
            16843191, 16843192, 16843193, 16843194, 2130969256, 2130969270, 2130969271, 2130969278,
            2130969279, 2130969284
    };
    /**
     * 13 entries; RES_q = 12 reads the last one, 2130969788.
     */
    public static int[] ATTRS_u3 = new int[]{
            16843237, 2130968740, 2130968765, 2130968767, 2130968768, 2130968769, 2130968770,
            2130969675, 2130969700, 2130969711, 2130969776, 2130969787, 2130969788
    };
    /**
     * Twelve entries, positions 0 to 11; 2130970023 is last, at 11.
     */
    public static int[] ATTRS_v3 = new int[]{
            16843015, 2130968724, 2130968726, 2130968728, 2130968729, 2130968735, 2130968756,
            2130968772, 2130969052, 2130969059, 2130969675, 2130970023
    };
    public static int[] ATTRS_H3 = new int[]{
            2130969777, 2130969778
    };
    public static int[] ATTRS_I3 = new int[]{
            2130968999, 2130969001, 2130969002, 2130969004, 2130969298
    };
    /**
     * All three values also occur in ATTRS_v3, at positions 5, 10 and 11 there; 2130968735 is at 0
     * here but at 5 there.
     */
    public static int[] ATTRS_N3 = new int[]{
            2130968735, 2130969675, 2130970023
    };
    /**
     * Holds only 2130969700 and 2130969711 at positions 0 and 1.
     */
    public static int[] ATTRS_R3 = new int[]{
            2130969700, 2130969711
    };
    public static int[] ATTRS_U3 = new int[]{
            2130968981, 2130969786
    };
    /**
     * Seven entries: 2130969930 to 2130969933 at 0 to 3, then 2130969992 to 2130969994 at 4 to 6.
     */
    public static int[] ATTRS_X3 = new int[]{
            2130969930, 2130969931, 2130969932, 2130969933, 2130969992, 2130969993, 2130969994
    };
    public static int[] ATTRS_Y3 = new int[]{
            16843958, 16844144, 16844159, 2130969169, 2130969378
    };
    /**
     * Three entries; its last two match the last two of ATTRS_Y3, which sit at 3 and 4 there.
     */
    public static int[] ATTRS_e4 = new int[]{
            16842804, 16844159, 2130969378
    };
    public static int[] ATTRS_i4 = new int[]{
            2130968657, 2130968810, 2130969287
    };
    public static int[] ATTRS_j4 = new int[]{
            2130969410, 2130969412, 2130969586, 2130969700, 2130969711, 2130969797, 2130969956
    };
    /**
     * Twelve entries, positions 0 to 11.
     */
    public static int[] ATTRS_p4 = new int[]{
            16843093, 16843097, 16843173, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068,
            2130969071, 2130969085, 2130969438, 2130969700
    };
    /**
     * 24 entries, positions 0 to 23; RES_y0 = 23 reads 2130969515, and RES_X = 24 throws.
     */
    public static int[] ATTRS_q4 = new int[]{
            2130968614, 2130968657, 2130969033, 2130969212, 2130969213, 2130969220, 2130969254,
            2130969255, 2130969257, 2130969260, 2130969262, 2130969263, 2130969267, 2130969268, 2130969269, 2130969281,
            2130969282, 2130969283, 2130969284, 2130969291, 2130969292, 2130969295, 2130969513, 2130969515
    };
    /**
     * 18 entries; RES_s0 = 17 reads the last one, 2130969794.
     */
    public static int[] ATTRS_r4 = new int[]{
            2130968822, 2130968935, 2130969063, 2130969070, 2130969072, 2130969073, 2130969192,
            2130969193, 2130969265, 2130969277, 2130969517, 2130969612, 2130969617, 2130969619, 2130969685, 2130969700,
            2130969711, 2130969794
    };
    /**
     * 38 entries, positions 0 to 37; RES_b6 = 37 reads the last entry, 2130969982.
     */
    public static int[] ATTRS_s4 = new int[]{
            16842931, 16842964, 16842973, 16843039, 2130968702, 2130969001, 2130969002, 2130969023,
            2130969033, 2130969047, 2130969192, 2130969255, 2130969258, 2130969261, 2130969262, 2130969263, 2130969264,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969280,
            2130969282, 2130969284, 2130969285, 2130969515, 2130969700, 2130969711, 2130969770, 2130969790, 2130969791,
            2130969792, 2130969793, 2130969982
    };
    public static int[] ATTRS_t4 = new int[]{
            2130969604
    };
    /**
     * Same two values in the same order as ATTRS_R2, but a separate array object, so writing into
     * one leaves the other unchanged.
     */
    public static int[] ATTRS_u4 = new int[]{
            2130969368, 2130969369
    };
    public static int[] ATTRS_v4 = new int[]{
            2130969475
    };
    public static int[] ATTRS_x4 = new int[]{
            2130969522, 2130970024
    };
    public static int[] ATTRS_y4 = new int[]{
            2130969249
    };
    public static int[] ATTRS_z4 = new int[]{
            2130968691
    };
    /**
     * 20 entries, positions 0 to 19.
     */
    public static int[] ATTRS_B4 = new int[]{
            16842804, 16843039, 16843087, 16843088, 2130968616, 2130968657, 2130968987, 2130968989,
            2130969033, 2130969048, 2130969172, 2130969201, 2130969374, 2130969375, 2130969586, 2130969771, 2130969787,
            2130969788, 2130969902, 2130969954
    };
    /**
     * 31 entries, positions 0 to 30; RES_F0 = 30 reads the last entry, 2130970033.
     */
    public static int[] ATTRS_C4 = new int[]{
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968627,
            2130968628, 2130968640, 2130968647, 2130968657, 2130968812, 2130968900, 2130968909, 2130968988, 2130969006,
            2130969177, 2130969192, 2130969201, 2130969226, 2130969299, 2130969656, 2130969657, 2130969686, 2130969687,
            2130969688, 2130969795, 2130969805, 2130970022, 2130970033
    };
    /**
     * Ten entries; 2130968954 is absent, so position i holds 2130968949 + i only for 0 to 4, and
     * position 5 holds 2130968955.
     */
    public static int[] ATTRS_D4 = new int[]{
            2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968955, 2130968956,
            2130968957, 2130968958, 2130968959
    };
    public static int[] ATTRS_O4 = new int[]{
            2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942,
            2130969700, 2130969711, 2130969787, 2130969788
    };
    /**
     * Eight entries; its first three values match the first three of ATTRS_y at the same positions
     * 0 to 2.
     */
    public static int[] ATTRS_P4 = new int[]{
            16843039, 16843040, 16843840, 2130968657, 2130968684, 2130968948, 2130969700, 2130969711
    };
    /**
     * 42 entries, positions 0 to 41; RES_f6 = 41 reads 2130970006.
     */
    public static int[] ATTRS_V4 = new int[]{
            16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968757, 2130968944,
            2130969190, 2130969191, 2130969290, 2130969293, 2130969523, 2130969927, 2130969928, 2130969929, 2130969934,
            2130969935, 2130969936, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969948, 2130969949,
            2130969950, 2130969951, 2130969987, 2130969988, 2130969989, 2130969991, 2130969995, 2130969996, 2130969997,
            2130969998, 2130969999, 2130970000, 2130970001, 2130970002, 2130970004, 2130970006
    };
    /**
     * Four consecutive values, so position i holds 2130969745 + i.
     */
    public static int[] ATTRS_W4 = new int[]{
            2130969745, 2130969746, 2130969747, 2130969748
    };
    /**
     * Ten entries, positions 0 to 9.
     */
    public static int[] ATTRS_X4 = new int[]{
            16843039, 2130968612, 2130968630, 2130968654, 2130968657, 2130968658, 2130969033,
            2130969504, 2130969700, 2130969711
    };
    public static int[] ATTRS_i5 = new int[]{
            2130970048
    };
    /**
     * One entry, 2130970023, the last entry of ATTRS_N3 and ATTRS_v3.
     */
    public static int[] ATTRS_k5 = new int[]{
            2130970023
    };
    public static int[] ATTRS_l5 = new int[]{
            16842754, 16842994, 16843087
    };
    /**
     * 27 entries; 2130969833 and 2130969836 are absent, so position i holds 2130969811 + i only up
     * to 21, and position 22 holds 2130969834.
     */
    public static int[] ATTRS_m5 = new int[]{
            2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817,
            2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826,
            2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969834, 2130969835, 2130969837,
            2130969838, 2130969839
    };
    public static int[] ATTRS_n5 = new int[]{
            2130969910
    };
    /**
     * 75 entries, the largest array, positions 0 to 74; RES_K6 = 74 reads its last entry,
     * 2130969804, and no other array is long enough for that index.
     */
    public static int[] ATTRS_p5 = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968707,
            2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
            2130968717, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968968, 2130968969,
            2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969053,
            2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969060, 2130969061, 2130969069, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969623,
            2130969624, 2130969625, 2130969626, 2130969627, 2130969636, 2130969637, 2130969638, 2130969645, 2130969646,
            2130969647, 2130969700, 2130969711, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768,
            2130969769, 2130969802, 2130969803, 2130969804
    };
    public static int[] ATTRS_L6 = new int[]{
            16842804, 2130969049, 2130969050
    };
    /**
     * Nine entries, positions 0 to 8; like every array here it is in strictly ascending order, so
     * inserting an id shifts each later position by one.
     */
    public static int[] ATTRS_P6 = new int[]{
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968657,
            2130969728
    };
}
