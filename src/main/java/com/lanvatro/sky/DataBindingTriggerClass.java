package com.lanvatro.sky;

/**
 * This is a trigger class for DataBinding rebuild. (A change in it affects objects in java project)
 * If you've recently changed one of the layouts, navigation files or anything which requires
 * DataBinding to rebuild the classes, then you have to add some change to this class, then press
 * "Make module 'app'". It should generate the updated
 * {@link androidx.databinding.ViewDataBinding} classes and accurately your change will be reflected.
 */
public class DataBindingTriggerClass {
}
