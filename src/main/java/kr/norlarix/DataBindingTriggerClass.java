/*
 * Declares an empty public class with no members.
 */
package kr.norlarix;

public class DataBindingTriggerClass {
}
