/*
 * Subclass that only forwards the XML-inflation constructor to its base class.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.indexbar.VToastThumb;

public class IroamingToastThumb extends VToastThumb {

  public IroamingToastThumb(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
