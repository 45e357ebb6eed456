package com.cynefen.bimoo.adapter;

/**
 * Standard home row holder; keeps the base no-op showText.
 */
class HomeItemViewHolder extends HomeViewHolder {
}
