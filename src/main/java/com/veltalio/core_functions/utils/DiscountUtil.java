/*
 * Works out the best discounted price for a product or one of its subproducts from a list of
 * discount rules. getDiscountPrice walks every rule, asks CalculateNewPrice for the price each
 * matching rule would give, and keeps the lowest one together with that rule's id in an
 * ItemPriceWithDiscount. After the loop it normalises the result: a negative price becomes 0, and
 * an unchanged price is reported as price -1 with discount id 0.
 */
package com.veltalio.core_functions.utils;

import java.util.ArrayList;

public class DiscountUtil {
    /**
     * Applies one rule to a price: "fixed_value" subtracts the value and "percent" subtracts that
     * share of the price, e.g. 20 at 25 percent gives 20 - 20*25/100 = 15. Any other type returns
     * the price unchanged, and a fixed value larger than the price gives a negative result.
     */
    public static float CalculateNewPrice(DiscountModel thisDiscount,float price)
    {
        switch (thisDiscount.getDiscount_type()) {
            case "fixed_value":
                price = price - thisDiscount.getDiscount_value();
                break;
            case "percent":
                price = price - price*thisDiscount.getDiscount_value()/100;
                break;
        }
        return price;
    }

    public static ItemPriceWithDiscount getDiscountPrice(ArrayList<DiscountModel> discounts, ProductModel product, boolean isitsubprodcut, int subproduct){
        float originalprice;
        float discountPrice;
        // Takes the starting price from the subproduct at index subproduct when isitsubprodcut is
        // true, otherwise from the product; in the first case the index must be valid for the
        // subproduct list.
        if (isitsubprodcut){
             originalprice = product.getSubproducts().get(subproduct).getPrice();
             discountPrice = product.getSubproducts().get(subproduct).getPrice();
        }
        else{
            originalprice = product.getPrice();
            discountPrice = product.getPrice();
        }
        int discountID= 0;
        ItemPriceWithDiscount DiscountItem=new ItemPriceWithDiscount();
        DiscountItem.setBase_price(originalprice);
        for(int i=0;i<discounts.size();i++){
            // Each rule starts from the undiscounted price, so a rule that does not match offers
            // no reduction and reductions from different rules are never stacked.
            float minPrice;
            if (isitsubprodcut){
                minPrice = product.getSubproducts().get(subproduct).getPrice();
            }
            else{
                minPrice = product.getPrice();
            }
            switch(discounts.get(i).getTarget_type()){
                // Category rules apply only when the product's category id equals the rule's
                // target id; "Restaurant" rules apply to every item. Rule types outside these
                // three cases leave minPrice at the full price.
                case "ProductCategory":
                    if (product.getCategory_id() == discounts.get(i).getTarget_id())
                    {
                        if (isitsubprodcut){
                            minPrice = CalculateNewPrice(discounts.get(i),product.getSubproducts().get(subproduct).getPrice());
                            DiscountItem.setBase_price(product.getSubproducts().get(subproduct).getPrice());
                        }
                        else{
                            minPrice = CalculateNewPrice(discounts.get(i),product.getPrice());
                        }

                        discountID = discounts.get(i).getDiscount_ID();

                    }
                    break;
                case "Restaurant":
                        if (isitsubprodcut){
                            minPrice = CalculateNewPrice(discounts.get(i),product.getSubproducts().get(subproduct).getPrice());
                            DiscountItem.setBase_price(product.getSubproducts().get(subproduct).getPrice());
                        }
                        else{
                            minPrice = CalculateNewPrice(discounts.get(i),product.getPrice());
                        }
                        discountID = discounts.get(i).getDiscount_ID();

                    break;
                case "Subproduct":
                    if (isitsubprodcut){
                        if(discounts.get(i).getTarget_id()==product.getSubproducts().get(subproduct).getId()){
                            minPrice = CalculateNewPrice(discounts.get(i),product.getSubproducts().get(subproduct).getPrice());
                            discountID = discounts.get(i).getDiscount_ID();
                            DiscountItem.setBase_price(product.getSubproducts().get(subproduct).getPrice());
                        }
                    }
                    else{
                        // use the first active subproduct
                        for(int j=0;j<product.getSubproducts().size();j++ ){
                            if(product.getSubproducts().get(j).isActive()) {
                                // The parameter is overwritten here, so the chosen index stays in
                                // place for later rules in the loop, and the reported base price
                                // becomes that subproduct's price.
                                subproduct=j;
                                break;
                            }
                        }
                        // When no subproduct is active, the subproduct index passed in by the
                        // caller is used here unchanged; an index outside the list matches nothing.
                        if(subproduct >= 0 && subproduct < product.getSubproducts().size() && discounts.get(i).getTarget_id()==product.getSubproducts().get(subproduct).getId()){
                            minPrice = CalculateNewPrice(discounts.get(i),product.getSubproducts().get(subproduct).getPrice());
                            discountID = discounts.get(i).getDiscount_ID();
                            DiscountItem.setBase_price(product.getSubproducts().get(subproduct).getPrice());

                        }
                    }

                    break;
            }

            // Keeps the lowest candidate; on a tie the id of the most recently matched rule is
            // stored. Example: price 10, a 20 percent Restaurant rule gives 8, then a matching
            // category rule of fixed value 3 gives 7, so the item ends at 7 with the category
            // rule's id.
            if (minPrice<=discountPrice)
            {
                discountPrice=minPrice;
                DiscountItem.setPrice(discountPrice);
                DiscountItem.setDiscount_id(discountID);
            }
        }
        // A non-negative price below the original is left as the loop set it; only the other
        // outcomes are rewritten below.
        if (discountPrice>=0 && discountPrice!=originalprice){
        }
        else{
            // A fixed discount above the price is clamped to 0, keeping the rule id.
            if (discountPrice<0) {
                DiscountItem.setPrice(0);
         } else{
                if (discountPrice==originalprice){
                    DiscountItem.setDiscount_id(0);
                    DiscountItem.setPrice(-1);
                }
                else {
                    DiscountItem.setDiscount_id(0);
                    DiscountItem.setPrice(-1);
                }
                }
        }

        return  DiscountItem;
    }

}
