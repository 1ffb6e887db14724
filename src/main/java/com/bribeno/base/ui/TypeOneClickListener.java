package com.bribeno.base.ui;

/** Opens the item's link, as for an empty-type item. */
class TypeOneClickListener extends NoneTypeClickListener {

    TypeOneClickListener(BaseListitemUI item) {
        // Adds no behaviour; taps go through NoneTypeClickListener.onClick.
        super(item);
    }
}
