package com.cynefen.bimoo.adapter;

/**
 * Standard home row holder; keeps the base no-op applyPadding.
 */
class HomeItemViewHolder extends HomeViewHolder {
}
