package com.cynefen.bimoo.view;

/**
 * Implemented by the font views so FontAttributeLoader can read their typeface attribute.
 */
public interface FontAttributes {

    /**
     * The styleable array the view's attributes are read with.
     */
    int[] getAttributeDeclarations();

    /**
     * The index of the typeface attribute in getAttributeDeclarations().
     */
    int getTypefaceAttributeIndex();
}
