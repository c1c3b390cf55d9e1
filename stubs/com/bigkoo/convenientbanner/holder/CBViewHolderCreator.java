// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner), which is not served: makes one holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
