package cn.renlario.aonicardv.util;

/**
 * Product model names under another name; see {@link ProductModelConverter}.
 */
public class ProductModelUtils extends ProductModelConverter {
}
