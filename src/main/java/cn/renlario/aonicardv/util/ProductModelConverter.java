/*
 * Turns a raw device model string reported by a recorder into a display model name. Models
 * accepted by StringUtils.isSingleModel pass through unchanged; the rest are compared, lowercased
 * and trimmed, against a fixed list of raw names, where several regional variants share one
 * display name.
 */
package cn.renlario.aonicardv.util;

/**
 * 商品型号转换工具类
 */
public class ProductModelConverter {

    public static String convertProductModel(String productModel) {
        // Every input is logged before any check.
        Logger.logWarning("Robin0101", "--------convertProductModel device_model:" + productModel);
        if (StringUtils.isSingleModel(productModel)) {
            return productModel;
        } else {
            // Matching ignores case and outer spaces, so input in upper case or with trailing
            // spaces still matches the lowercase literals below.
            String lowerModel = productModel.toLowerCase().trim();
            if (lowerModel.equals("nt m26 en cooau") || lowerModel.equals("nt m26 jp cooau")) {
                productModel = "COOAU M26";
            } else if (lowerModel.equals("nt d134 cooau jp") || lowerModel.equals("nt d134 cooau en")) {
                productModel = "COOAU D50";
            } else if (lowerModel.equals("nt d172 en cooau") || lowerModel.equals("nt d172 jp cooau")) {
                productModel = "COOAU M57";
            } else if (lowerModel.equals("nt d173 cooau en") || lowerModel.equals("nt d173 cooau jp")) {
                productModel = "COOAU M60";
            } else if (lowerModel.equals("nt d171 insignia")
                    || lowerModel.equals("nt d171 cooau en")
                    || lowerModel.equals("nt d171 cooau jp")) {
                productModel = "COOAU D68";
            } else if (lowerModel.equals("nt d123 cooau")) {
                productModel = "COOAU D30";
            } else if (lowerModel.equals("nt d30s cooau")) {
                productModel = "COOAU D30S";
            } else if (lowerModel.equals("nt d010 cooau")) {
                productModel = "COOAU D20";
            } else if (lowerModel.equals("nt d20s cooau")) {
                productModel = "COOAU D20S";
            } else if (lowerModel.equals("nt d20_en cooau") || lowerModel.equals("nt d20_jp cooau")) {
                // This branch yields the same name as the d010 branch above, so distinct raw
                // models can share one display name.
                productModel = "COOAU D20";
            } else if (lowerModel.equals("nt d123 avaett")
                    || lowerModel.equals("nt d60_en avaett") || lowerModel.equals("nt d60_jp avaett")) {
                productModel = "AVAETT D60";
            }
        }
        // An unmatched model comes back as given, neither trimmed nor lowercased.
        return productModel;
    }

}
