/*
 * Implements VIndentable by forwarding each call to a GridDelegate built for a given view and
 * context. The constructor creates the delegate with StyleIds.styleFirst and initializes it, so
 * every override is a one-line pass-through. VIndentable.create returns an instance of this class
 * only when its version check passes.
 */
package ui.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import responsive.GridDelegate;

/**
 * getIndentHelper is not overridden, but every forwarding default is, so the interface's null
 * fallbacks never apply here.
 */
public class IndentDelegate implements VIndentable {

    /**
     * Created once in the constructor and used by every method; it is never null after
     * construction.
     */
    private GridDelegate delegate;

    public IndentDelegate(View view, Context context) {
        delegate = new GridDelegate(view, context, null, 0, StyleIds.styleFirst);
        // init runs before the constructor returns, so no caller can reach an uninitialized
        // delegate.
        delegate.init();
    }

    @Override
    public GridDelegate getVGridDelegate() {
        return delegate;
    }

    @Override
    public void applyConfiguration(Configuration config) {
        // Passes configuration changes on so the delegate's indent values reflect the new
        // configuration.
        delegate.onConfigurationChanged(config);
    }

    @Override
    public int getCustomDefaultIndent() {
        return delegate.getCustomDefaultIndent();
    }

    @Override
    public int getFoldPageMargin() {
        return delegate.getFoldPageMargin();
    }

    @Override
    public int getGridIndent() {
        return delegate.getGridIndent();
    }

    @Override
    public int getIndentType() {
        return delegate.getIndentType();
    }

    @Override
    public int getOffset() {
        return delegate.getOffset();
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        delegate.setCardStyle(isCardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int customDefaultIndent) {
        delegate.setCustomDefaultIndent(customDefaultIndent);
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        delegate.setFoldPageMargin(foldPageMargin);
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        delegate.setGridIndent(gridIndent);
    }

    @Override
    public void setIndentType(int indentType) {
        delegate.setIndentType(indentType);
    }

    @Override
    public void setLeftSplitScreen(boolean isLeft) {
        delegate.setLeftSplitScreen(isLeft);
    }

    @Override
    public void setOffset(int offset) {
        delegate.setOffset(offset);
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        delegate.setSplitScreen(splitScreen);
    }
}
