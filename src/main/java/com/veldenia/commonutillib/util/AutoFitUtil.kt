/*
 * Makes TextViews inflated in an activity auto-fit their text by installing an inflater factory
 * that lets AppCompat create each view and then attaches AutofitHelper to text views. AutoFit must
 * run before the layout is inflated, because the factory only sees views inflated after it is set.
 */
package com.veldenia.commonutillib.util

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.LayoutInflaterCompat

object AutoFitUtil {

    private val autoFit: AutoLayout = AutoLayout()

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun AutoFit(activity: Activity) {
        val mInflater = LayoutInflater.from(activity)
        // Reset the inflater's "factory already set" flag so a new factory can be installed
        val field = LayoutInflater::class.java.getDeclaredField("mFactorySet")
        field.isAccessible = true
        field.setBoolean(mInflater, false)
        val layoutInflaterCompat = LayoutInflater.from(activity)
        // setFactory2 throws if a factory is already set, which is why the flag reset above has to
        // come first.
        LayoutInflaterCompat.setFactory2(layoutInflaterCompat, autoFit)
    }


    class AutoLayout : LayoutInflater.Factory2 {
        override fun onCreateView(name: String?, context: Context?, attrs: AttributeSet?): View? {
            return null
        }

        override fun onCreateView(parent: View?,
                                  name: String,
                                  context: Context,
                                  attrs: AttributeSet): View? {

            // Only an AppCompatActivity context yields a view here; otherwise null is returned,
            // the inflater creates the view itself, and no auto-fit is applied.
            val view: View? = (context as? AppCompatActivity)
                    ?.delegate
                    ?.createView(parent, name, context, attrs)
            // TextView subclasses such as Button also match; only views whose ellipsize is MARQUEE
            // are skipped.
            if (view is TextView) {
                if (view.ellipsize == null) {
                    AutofitHelper.create(view)
                } else if (view.ellipsize.name != "MARQUEE") {
                    AutofitHelper.create(view)
                }
            }
            return view
        }

    }
}
