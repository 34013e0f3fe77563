/*
 * Feeds OCCProductParseHelper.parseBaseOptions a base-options JSON array built from string
 * fragments, then checks the colour qualifier map and the option list it fills on an OCCProduct.
 * The variant helper builds one variant object whose qualifiers come size first and colour second.
 * That order is the case under test.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;

import org.junit.Test;

public class OCCProductParseHelperTest {

    /**
     * Every variant built here has size M, so only the colour value and the code tell two variants
     * apart.
     */
    private static String variant(String code, String colour) {
        // The server lists each variant's qualifiers size first, colour second.
        return "{\"code\":\"" + code + "\",\"url\":\"/p/" + code + "\","
                + "\"stock\":{\"warehouseLocation\":\"\",\"stockLevelStatus\":{\"code\":\"inStock\"}},"
                + "\"variantOptionQualifiers\":["
                + "{\"name\":\"Size\",\"value\":\"M\",\"type\":\"size\",\"qualifier\":\"Size\"},"
                + "{\"name\":\"Colour\",\"value\":\"" + colour + "\",\"type\":\"color\",\"qualifier\":\"Color\"}]}";
    }

    /** A colour of a product whose variants list size before colour can be picked and picks its own variant. */
    @Test
    public void variantQualifiersInServerOrderMatchTheSelectedOption() throws Exception {
        // One base option: the selected variant is red, and the options are red and blue, so blue
        // is an option that is not selected.
        String baseOptions = "[{\"selected\":" + variant("P_RED_M", "Red") + ",\"qualifierNames\":[],"
                + "\"options\":[" + variant("P_RED_M", "Red") + "," + variant("P_BLUE_M", "Blue") + "]}]";
        OCCProduct product = new OCCProduct();

        OCCProductParseHelper.parseBaseOptions(new IndiaJSONArray(baseOptions), product);

        // The map is keyed first by the qualifier field (Color), then by value. Blue must be
        // selectable and carry its own code, P_BLUE_M, not the selected P_RED_M.
        OCCProduct.Qualifier blue = product.getQualifierMaps().get("Color").get("Blue");
        assertTrue(blue.isSelectable());
        assertEquals("P_BLUE_M", blue.getCode());
        // The first option's first qualifier is expected to be its colour, Red, even though size
        // came first in the input.
        assertEquals("Red", product.getOptions().get(0).getQualifiers().get(0).getValue());
    }
}
