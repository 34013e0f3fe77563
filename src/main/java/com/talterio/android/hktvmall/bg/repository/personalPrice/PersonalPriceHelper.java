/*
 * Organises personal-price promotion products that arrive grouped by landing, main category and
 * sub-category group. The builder methods flatten these groups into a product-id map capped at
 * MAX_PRODUCT_SIZE, a main-category map, or sub-category lists, ordering products by seq with a
 * missing seq placed last. buildProductMapByMainCat sorts the supplied lists in place and
 * buildProductMap sets landing on the supplied products, so callers see those changes. Eligibility
 * checks combine the promotion time window from ServerTimeUtils, a stock flag and the PriceUtils
 * lowest-price test, while static helpers read the shared PersonalPriceRepository instance to look
 * up or shuffle products.
 */
package com.talterio.android.hktvmall.bg.repository.personalPrice;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPrice;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceLandingProducts;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceSubCatGroup;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;

public class PersonalPriceHelper {
  public static final int MIN_TO_DISPLAY = 4;
  public static final int MIN_TO_SHOW_PPP_PAGE = 6 * 3;
  public static final int MAX_BATCH_SIZE = 50;
  /**
   * Caps the entries kept by buildProductMap and the length of the "all" list in
   * buildProductMapBySubCate.
   */
  public static final int MAX_PRODUCT_SIZE = HKTVmallHostConfig.PERSONAL_PRICE_MAX;
  public static final int LAZY_OFFSET = 25;


  /**
   * Flattens groups in map iteration order, so the result follows main-category order and then
   * group order; null group lists, null groups and groups without a product list are skipped, and
   * null or empty input gives an empty list.
   */
  public static List<PersonalPriceProduct> convertCatMapToList(
      LinkedHashMap<String, List<PersonalPriceSubCatGroup>> map) {
    List<PersonalPriceProduct> allProductsNoKey = new ArrayList<>();
    if (map == null || map.isEmpty()) {
      return allProductsNoKey;
    }
    for (Map.Entry<String, List<PersonalPriceSubCatGroup>> entry : map.entrySet()) {
      List<PersonalPriceSubCatGroup> subCatGroups = entry.getValue();
      if (subCatGroups == null) {
        continue;
      }
      for (PersonalPriceSubCatGroup subCatGroup : subCatGroups) {
        if (subCatGroup == null || subCatGroup.getProductList() == null) {
          continue;
        }
        allProductsNoKey.addAll(subCatGroup.getProductList());
      }
    }
    return allProductsNoKey;
  }

  /**
   * Returns a new map with key first and the other entries in their original order, e.g. keys A,
   * B, C with key C give C, A, B. A null or empty map or a null key returns the same map
   * unchanged, and an absent key throws, so callers check containsKey first as sortMapByCate does.
   */
  private static <K, V> LinkedHashMap<K, V> mapEntryToTop(LinkedHashMap<K, V> map, K key) {
    if (map == null || map.isEmpty() || key == null) {
      return map;
    }

    if (!map.containsKey(key)) {
      throw new IllegalArgumentException("Key not found in map: " + key);
    }

    V movedValue = map.get(key);
    LinkedHashMap<K, V> reorderedMap = new LinkedHashMap<>();

    reorderedMap.put(key, movedValue);

    for (Map.Entry<K, V> entry : map.entrySet()) {
      if (!entry.getKey().equals(key)) {
        reorderedMap.put(entry.getKey(), entry.getValue());
      }
    }

    return reorderedMap;
  }


  /**
   * Copies the entries at positions start (inclusive) to end (exclusive) in iteration order: with
   * seven entries, start 2 and end 5 give the third to fifth entries. Positions past the size just
   * yield fewer entries, and start >= end gives an empty map.
   */
  public static <K, V> LinkedHashMap<K, V> getSubMap(LinkedHashMap<K, V> source, int start,
      int end) {
    if (source == null || source.isEmpty()) {
      return new LinkedHashMap<>();
    }
    LinkedHashMap<K, V> subMap = new LinkedHashMap<>();

    int currentIndex = 0;
    for (Map.Entry<K, V> entry : source.entrySet()) {
      if (currentIndex >= start && currentIndex < end) {
        subMap.put(entry.getKey(), entry.getValue());
      }
      // Stops walking once past the range, because no later entry can be copied.
      if (currentIndex >= end) {
        break;
      }
      currentIndex++;
    }
    return subMap;
  }


  /**
   * Keeps only products passing isPromotionValid; the title is read from personalPrice on both
   * paths, so personalPrice must not be null even when products are empty.
   */
  public PersonalPriceVO buildProductVo(PersonalPrice personalPrice,
      List<PersonalPriceProduct> products) {
    if (products == null || products.isEmpty()) {
      return new PersonalPriceVO(personalPrice.getTitle(), new ArrayList<>());
    }
    List<PersonalPriceProduct> eligibleProducts = products.stream()
        .filter(this::isPromotionValid)
        .collect(Collectors.toList());

    return new PersonalPriceVO(personalPrice.getTitle(), eligibleProducts);
  }

  /**
   * Short-circuits in order: time window, then stock, then price, so later checks run only for
   * products that passed the earlier ones.
   */
  public boolean isPromotionValid(PersonalPriceProduct personalPriceProduct) {
    return isPromotionTimeValid(personalPriceProduct) &&
        isProductInStock(personalPriceProduct) &&
        isPersonalPriceLowest(personalPriceProduct);
  }


  /**
   * Returns a separate copy of elements startIndex (inclusive) to endIndex (exclusive), e.g. a
   * size-10 list with 3 and 7 gives four elements; bounds outside the list or startIndex >
   * endIndex give null rather than an exception.
   */
  public static <T> List<T> getSubArray(List<T> sourceArray, int startIndex, int endIndex) {
    if (sourceArray == null || startIndex < 0 || endIndex > sourceArray.size() ||
        startIndex > endIndex) {
      return null;
    }
    return new ArrayList<>(sourceArray.subList(startIndex, endIndex));
  }

  /**
   * Valid only when the start time passes isBeforeServerTime and the end time passes
   * isAfterServerTime, both checked through ServerTimeUtils.
   */
  public static boolean isPromotionTimeValid(PersonalPriceProduct personalPriceProduct) {
    return ServerTimeUtils.isBeforeServerTime(personalPriceProduct.getStartTime()) &&
        ServerTimeUtils.isAfterServerTime(personalPriceProduct.getEndTime());
  }

  public static List<PersonalPriceProduct> sortMapByCate(
      LinkedHashMap<String, Integer> TopBannerCatsMap,
      LinkedHashMap<String, List<PersonalPriceSubCatGroup>> productListByMainCat) {
    // Walks banner category ids in their order and promotes only the first one whose
    // four-character prefix is a main-category key, e.g. "ABCD12" matches key "ABCD"; ids shorter
    // than four characters are skipped, and with no match the original order is kept.
    for (String rootCatId : TopBannerCatsMap.keySet()) {
      if (rootCatId.length() < 4) {
        continue;
      }
      rootCatId = rootCatId.substring(0, 4);
      if (productListByMainCat.containsKey(rootCatId)) {
        productListByMainCat = mapEntryToTop(productListByMainCat, rootCatId);
        break;
      }
    }
    return convertCatMapToList(productListByMainCat);
  }


  /**
   * Looks up the repository's entry for this OCC product and requires a valid time window and the
   * lowest price; unlike isPromotionValid it has no stock check.
   */
  public static boolean isProductPersonalPrice(OCCProduct dataProduct) {
    if (dataProduct == null) {
      return false;
    }
    PersonalPriceProduct personalPriceProduct = PersonalPriceRepository.getInstance()
        .getPersonalPriceProductFromMap(
            dataProduct);
    if (personalPriceProduct == null) {
      return false;
    }
    return isPromotionTimeValid(personalPriceProduct) &&
        PriceUtils.isPersonalPriceLowest(dataProduct, personalPriceProduct);

  }

  private boolean isPersonalPriceLowest(PersonalPriceProduct personalPriceProduct) {
    OCCProduct dataProduct = personalPriceProduct.getProductBrief();
    if (dataProduct == null) {
      return false;
    }
    return PriceUtils.isPersonalPriceLowest(dataProduct, personalPriceProduct);
  }

  /**
   * Only purchase option 0 counts as in stock; a missing product brief fails the check.
   */
  private boolean isProductInStock(PersonalPriceProduct personalPriceProduct) {
    OCCProduct dataProduct = personalPriceProduct.getProductBrief();
    if (dataProduct == null) {
      return false;
    }
    return dataProduct.getPurchaseOption() == 0;
  }


  /**
   * Only the first landing value is used for filtering; if every given value is null or empty, all
   * repository products are returned. Either way the result is a fresh shuffled map, so the
   * repository map keeps its order.
   */
  public static LinkedHashMap<String, PersonalPriceProduct> generateRandomMap(
      String... landingList) {

    LinkedHashMap<String, PersonalPriceProduct> personalPriceProductMap = PersonalPriceRepository.getInstance()
        .getPersonalPriceProductMap();
    // check if the map is empty
    if (personalPriceProductMap.isEmpty()) {
      // if it is empty, return a new empty map
      return new LinkedHashMap<>();
    }
    if (landingList == null || landingList.length == 0 || Arrays.stream(landingList)
        .allMatch(StringUtils::isNullOrEmpty)) {
      // if landingList is null or empty, return the LinkedHashMap of all personal price products
      return shuffleMap(personalPriceProductMap);

    } else {
      // if landingList is not null or empty, return the LinkedHashMap of all personal price products that match the landing
      String landing = landingList[0];
      return shuffleMap(
          personalPriceProductMap.entrySet().stream().filter(entry -> {
            PersonalPriceProduct personalPriceProduct = entry.getValue();
            // Matches landing without regard to case and drops products with no landing; the merge
            // function keeps the first value, though keys from the source map are already
            // distinct.
            return personalPriceProduct != null &&
                !StringUtils.isNullOrEmpty(personalPriceProduct.getLanding()) &&
                landing.equalsIgnoreCase(personalPriceProduct.getLanding().toLowerCase());
          }).collect(Collectors.toMap(
                  Map.Entry::getKey,
                  Map.Entry::getValue,
                  (existing, replacement) -> existing,
                  LinkedHashMap::new
              )
          ));
    }
  }

  /**
   * Seeds Random from System.nanoTime, so each call normally gives a different order; the input
   * map itself is left untouched.
   */
  private static LinkedHashMap<String, PersonalPriceProduct> shuffleMap(
      Map<String, PersonalPriceProduct> originalMap) {
    List<Map.Entry<String, PersonalPriceProduct>> entryList = new ArrayList<>(originalMap.entrySet());
    Collections.shuffle(entryList, new Random(System.nanoTime()));
    LinkedHashMap<String, PersonalPriceProduct> shuffledMap = new LinkedHashMap<>();
    for (Map.Entry<String, PersonalPriceProduct> entry : entryList) {
      shuffledMap.put(entry.getKey(), entry.getValue());
    }
    return shuffledMap;
  }


  /**
   * Orders entries by ascending seq, treating a null seq as Integer.MAX_VALUE so those products
   * come last; the stream sort is stable, so equal seq values keep their insertion order.
   */
  private LinkedHashMap<String, PersonalPriceProduct> sortProductListBySequence(LinkedHashMap<String, PersonalPriceProduct> productList) {
    return productList.entrySet().stream()
        .sorted(Comparator.<Map.Entry<String, PersonalPriceProduct>>comparingInt(
            i -> (i.getValue().getSeq() != null) ? i.getValue().getSeq() : Integer.MAX_VALUE)) // Use Comparator.comparingInt and handle null values
        .collect(LinkedHashMap::new,
            (map, item) -> map.put(item.getKey(),
                item.getValue()), HashMap::putAll);
  }

  /**
   * Sorts each group's products by seq in place, then orders groups by their first product's seq,
   * which after the first sort is the group's lowest, e.g. first seqs 5, null and 2 give order 2,
   * 5, null. A repeated main category replaces the earlier groups but keeps the earlier position
   * in the map.
   */
  public LinkedHashMap<String, List<PersonalPriceSubCatGroup>> buildProductMapByMainCat(
      List<PersonalPriceLandingProducts> products) {
    if (products == null || products.isEmpty()) {
      return new LinkedHashMap<>();
    }
    LinkedHashMap<String, List<PersonalPriceSubCatGroup>> resultMap = new LinkedHashMap<>();
    for (PersonalPriceLandingProducts products1 : products) {
      if (products1 == null || products1.getSubCatGroups() == null) {
        continue;
      }
      for (PersonalPriceSubCatGroup subCatGroup : products1.getSubCatGroups()) {
        if (subCatGroup.getProductList() == null) {
          continue;
        }
        subCatGroup.getProductList()
            .sort(Comparator.comparing(p -> p.getSeq() != null ? p.getSeq() : Integer.MAX_VALUE));
      }
      products1.getSubCatGroups().sort(Comparator.comparing(subCatGroup -> {
        List<PersonalPriceProduct> subProductList = subCatGroup.getProductList();
        if (subProductList != null && !subProductList.isEmpty() && subProductList.get(0).getSeq() != null) {
          return subProductList.get(0).getSeq();
        }
        return Integer.MAX_VALUE;
      }));
      resultMap.put(products1.getMainCat(), products1.getSubCatGroups());

    }
    return resultMap;
  }


  /**
   * Collects products keyed by product id, skipping nulls, empty ids and a userMax of zero or
   * below, then orders the map by seq. A repeated id overwrites the earlier product but keeps its
   * position until that sort.
   */
  public LinkedHashMap<String, PersonalPriceProduct> buildProductMap(
      List<PersonalPriceLandingProducts> productsList) {
    if (productsList == null || productsList.isEmpty()) {
      return new LinkedHashMap<>();
    }
    LinkedHashMap<String, PersonalPriceProduct> map = new LinkedHashMap<>();
    for (PersonalPriceLandingProducts products : productsList) {
      if (products == null) {
        continue;
      }
      List<PersonalPriceSubCatGroup> subCatGroups = products.getSubCatGroups();
      if (subCatGroups == null || subCatGroups.isEmpty()) {
        continue;
      }
      for (PersonalPriceSubCatGroup group : subCatGroups) {
        if (group == null) {
          continue;
        }
        List<PersonalPriceProduct> productList = group.getProductList();
        if (productList == null || productList.isEmpty()) {
          continue;
        }
        for (PersonalPriceProduct product : productList) {
          if (product == null) {
            continue;
          }
          String productId = product.getProductId();
          if (StringUtils.isNullOrEmpty(productId) || product.getUserMax() <= 0) {
            continue;
          }
          // The size check comes before the insert, so the map holds at most MAX_PRODUCT_SIZE
          // entries and the next valid product ends the walk early; remaining groups and landings
          // are not read.
          if (map.size() >= MAX_PRODUCT_SIZE) {
              return sortProductListBySequence(map);
          }
          // Add landing to the product
          product.setLanding(products.getLanding());
          map.put(productId, product);
        }
      }
    }

    return sortProductListBySequence(map);
  }

  /**
   * Returns an empty map when fewer than six products remain after flattening, so callers get
   * either nothing or the "all", "interested" and sub-category lists together. The sub-category
   * lists come straight from the groups, so MAX_PRODUCT_SIZE does not limit them.
   */
  public LinkedHashMap<String, List<PersonalPriceProduct>> buildProductMapBySubCate(
      List<PersonalPriceLandingProducts> products) {

    LinkedHashMap<String, List<PersonalPriceProduct>> productsMap = new LinkedHashMap<>();
    if (products == null) {
      return productsMap;
    }

// Map of prefix lengths for each landing type
    Map<String, Integer> prefixLengthMap = new HashMap<String, Integer>() {{
      Integer sixLength = 6;
      Integer eightLength = 8;
      // The landing lookup is case-sensitive, so groups under any landing not spelled exactly as
      // one of these keys get no sub-category entry.
      put("supermarket", sixLength);
      put("beautynhealth", sixLength);
      put("personalcarenhealth", eightLength);
      put("pets", eightLength);
    }};

    // Filter, flatten and sort the products (a flatMap is used to simplify the stream operations)
    List<PersonalPriceProduct> allProducts = products.stream()
        .filter(Objects::nonNull)
        .filter(p -> Objects.nonNull(p.getSubCatGroups()) && !p.getSubCatGroups().isEmpty())
        .flatMap(p -> p.getSubCatGroups().stream())
        .filter(g -> Objects.nonNull(g.getProductList()) && !g.getProductList().isEmpty())
        .flatMap(g -> g.getProductList().stream())
        .filter(Objects::nonNull)
        .sorted(Comparator.comparingInt(
            item -> Objects.nonNull(item.getSeq()) ? item.getSeq() : Integer.MAX_VALUE))
        .limit(MAX_PRODUCT_SIZE)
        .collect(Collectors.toList());

    // Sub-category keys are the subCat2 prefix padded with zeros to 13 characters: with landing
    // "supermarket", "AB12345678" becomes "AB1234" and then "AB12340000000". Because every such
    // key is 13 characters long, it cannot replace the "all" or "interested" entries.
    if (allProducts.size() >= 6) {
      // Add sorted products to the map under the key "all"
      productsMap.put("all", allProducts);

      // Add all recommended products under the key "interested"
      productsMap.put("interested",
          productsMap.get("all").stream().filter(Objects::nonNull)
              .filter(PersonalPriceProduct::isRecommended).collect(Collectors.toList()));

      // Group by the zero-padded "subCat2" prefix (its length depends on the landing) and add the products to the map
      productsMap.putAll(products.stream()
          .filter(Objects::nonNull)
          .filter(p -> p.getSubCatGroups() != null)
          .flatMap(
              p -> p.getSubCatGroups().stream().filter(
                      x -> x != null && x.getSubCat2() != null && x.getProductList() != null && !x.getProductList()
                          .isEmpty() && prefixLengthMap.containsKey(p.getLanding()))
                  .map(x -> new AbstractMap.SimpleEntry<String, List<PersonalPriceProduct>>(String.format("%-13s",
                          x.getSubCat2().substring(0, prefixLengthMap.get(p.getLanding())))
                      .replace(" ", "0"),
                      x.getProductList().stream().filter(Objects::nonNull)
                          .collect(Collectors.toList())))
          )
          .collect(Collectors.<AbstractMap.SimpleEntry<String, List<PersonalPriceProduct>>, String, List<PersonalPriceProduct>>toMap(Map.Entry::getKey, Map.Entry::getValue, (list1, list2) -> {
            // Groups from different landings that share a key are joined and re-sorted by seq,
            // null seq last.
            list1.addAll(list2);
            return list1.stream().sorted(Comparator.<PersonalPriceProduct>comparingInt(
                    item -> Objects.nonNull(item.getSeq()) ? item.getSeq() : Integer.MAX_VALUE))
                .collect(Collectors.toList());
          }))
          .entrySet().stream()
          .sorted((e1, e2) -> Integer.compare(e2.getValue().size(), e1.getValue().size()))
          .collect(Collectors.<Map.Entry<String, List<PersonalPriceProduct>>, String, List<PersonalPriceProduct>, LinkedHashMap<String, List<PersonalPriceProduct>>>toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e2,
              LinkedHashMap::new)));
    }
    // Sub-category entries follow "all" and "interested" in descending list size; ties keep the
    // order of the intermediate HashMap built by toMap, which is not defined.
    return productsMap;
  }

}
