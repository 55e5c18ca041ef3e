/*
 * Empty public class with no fields or methods; it carries no behavior.
 */
package com.zc.bugsmis;

public class DataBindingTriggerClass {
}
