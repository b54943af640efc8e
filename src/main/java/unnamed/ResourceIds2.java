/*
 * Holds twenty-three integer resource identifiers as static fields named only by position.
 */
package unnamed;

public abstract class ResourceIds2 {
   /**
    * These are plain ints with no lookup; they are not final, so any code can reassign them at run
    * time.
    */
   public static int resId1 = 2131558460;
   public static int resId2 = 2131558461;
   public static int resId3 = 2131558470;
   public static int resId4 = 2131558471;
   public static int resId5 = 2131558472;
   public static int resId6 = 2131558545;
   public static int resId7 = 2131558557;
   public static int resId8 = 2131558558;
   public static int resId9 = 2131558559;
   public static int resId10 = 2131558561;
   public static int resId11 = 2131558562;
   public static int resId12 = 2131558563;
   public static int resId13 = 2131558572;
   public static int resId14 = 2131558573;
   public static int resId15 = 2131558574;
   public static int resId16 = 2131558576;
   public static int resId17 = 2131558578;
   public static int resId18 = 2131558581;
   public static int resId19 = 2131558582;
   public static int resId20 = 2131558583;
   public static int resId21 = 2131558584;
   public static int resId22 = 2131558587;
   public static int resId23 = 2131558588;
}
