// Stand-in for the maker's toolbar callback com.torviria.widget.toolbar.listener.onMenuAnimationListener (no registry
// serves it): hears a menu view animation start, end (with null when none ran), cancel and repeat.
package com.torviria.widget.toolbar.listener;

import android.animation.Animator;

public interface onMenuAnimationListener extends Animator.AnimatorListener {
}
