/*
 * Round-trips each table through RestaurantDbHelper: builds model objects, turns them into SQL
 * with the createBulkInsert methods, runs that SQL with bulkInsert, then reads the rows back
 * through the list and get queries. Every field is compared, so a wrongly mapped column shows up.
 * The fixtures mix active, inactive, hidden and foreign rows to pin which rows each query drops
 * and in what order it returns the rest. Most builders return a list of statements run in order by
 * insert; the region and address builders return one statement passed to bulkInsert directly.
 */
package com.veltalio.core_functions.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltalio.core_functions.OptionGroup;
import com.veltalio.core_functions.Options;
import com.veltalio.core_functions.models.CustomerAddressModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestaurantDbHelperTest {

	/**
	 * Float tolerance for the price columns.
	 */
	private static final float EPS = 0.001f;

	/**
	 * Robolectric's application context; each test gets a fresh application, so rows do not carry
	 * over between tests.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	private void insert(List<String> statements) {
		for (String sql : statements) {
			RestaurantDbHelper.bulkInsert(ctx, sql);
		}
	}

	/**
	 * The id goes into the names, the image and updated_at, so a swapped row or column is visible;
	 * ranking and visibility come from the caller.
	 */
	private static FoodCategoryModel category(int id, int ranking, boolean visible) {
		FoodCategoryModel c = new FoodCategoryModel();
		c.setId(id);
		c.setNameprim("Pizza " + id);
		c.setNamesec("Pizza sec " + id);
		c.setImage("https://img.example/c" + id + ".png");
		c.setUpdated_at("2019-05-0" + id + "T10:00:00.000Z");
		c.setActive(true);
		c.setRanking(ranking);
		c.setHasProducts(true);
		c.setVisible_online(visible);
		return c;
	}

	@Test
	public void categoriesComeBackVisibleOnesByRanking() {
		insert(RestaurantDbHelper.createBulkInsertCategories(new ArrayList<>(Arrays.asList(
				category(1, 2, true), category(2, 1, true), category(3, 0, false)))));

		ArrayList<FoodCategoryModel> listed = RestaurantDbHelper.listCategories(ctx);

		// Category 3 is not visible and drops out despite the lowest ranking. The other two come
		// back by ascending ranking, so 2 (ranking 1) precedes 1 (ranking 2).
		assertEquals(2, listed.size());
		FoodCategoryModel first = listed.get(0);
		assertEquals(2, first.getId());
		assertEquals("Pizza 2", first.getNameprim());
		assertEquals("Pizza sec 2", first.getNamesec());
		assertEquals("https://img.example/c2.png", first.getImage());
		assertEquals("2019-05-02T10:00:00.000Z", first.getUpdated_at());
		assertEquals(1, first.getRanking());
		assertTrue(first.isActive() && first.isHasProducts() && first.isVisible_online());
		assertEquals(1, listed.get(1).getId());
		// The latest date is category 3's, so the date query also reads rows that the listing
		// hides.
		assertEquals("2019-05-03T10:00:00.000Z", RestaurantDbHelper.getLatestCatDate(ctx));
	}

	@Test
	public void productsAndSubproductsComeBackAsStored() {
		ArrayList<ProductModel> products = new ArrayList<>();
		for (int i = 1; i <= 60; i++) {
			ProductModel p = new ProductModel();
			p.setId(i);
			p.setProd_id(100 + i);
			p.setCategory_id(i % 2 == 0 ? 4 : 5);
			p.setNamePrim("Soup " + i);
			p.setNameSec("Soup sec " + i);
			p.setDscPrim("Hot " + i);
			p.setDscSec("Hot sec " + i);
			p.setImage("https://img.example/p" + i + ".png");
			p.setBigimage("https://img.example/p" + i + "-big.png");
			p.setPrice(i + 0.5f);
			p.setUpdated_at("2019-05-01");
			// Product 2 is the only inactive one, and ranking 100 - i makes higher ids rank first.
			p.setActive(i != 2);
			p.setRanking(100 - i);
			products.add(p);
		}
		insert(RestaurantDbHelper.createBulkInsertProducts(products));

		// All 60 rows come back, inactive product 2 included.
		assertEquals(60, RestaurantDbHelper.listProducts(ctx).size());
		ArrayList<ProductModel> inCategory4 = RestaurantDbHelper.getProdsInCategory(ctx, 4);
		// Category 4 holds the 30 even ids; inactive product 2 is left out, leaving 29.
		assertEquals(29, inCategory4.size());
		// Product 60 has ranking 40, the lowest in category 4, so ascending ranking puts it first.
		ProductModel p60 = inCategory4.get(0);
		assertEquals(60, p60.getId());
		assertEquals(160, p60.getProd_id());
		assertEquals(4, p60.getCategory_id());
		assertEquals("Soup 60", p60.getNamePrim());
		assertEquals("Soup sec 60", p60.getNameSec());
		assertEquals("Hot 60", p60.getDscPrim());
		assertEquals("Hot sec 60", p60.getDscSec());
		assertEquals("https://img.example/p60.png", p60.getImage());
		assertEquals("https://img.example/p60-big.png", p60.getBigimage());
		assertEquals(60.5f, p60.getPrice(), EPS);
		assertEquals("2019-05-01", p60.getUpdated_at());
		assertEquals(40, p60.getRanking());
		assertTrue(p60.isActive());

		ArrayList<SubproductModel> subs = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			SubproductModel s = new SubproductModel();
			s.setId(i);
			// 160 is product 60's prod_id, the value getSubProdsForProd is queried with below.
			s.setProduct_id(160);
			s.setName("Size " + i);
			s.setName_sec_lang("Size sec " + i);
			s.setDesc("Desc " + i);
			s.setDesc_sec_lang("Desc sec " + i);
			s.setPrice(i * 1.25f);
			// Subproduct 2 is inactive and subproduct 3 is not visible online, so only subproduct
			// 1 should be shown.
			s.setActive(i != 2);
			s.setVisible_online(i != 3);
			s.setUpdated_at("2019-05-0" + i);
			subs.add(s);
		}
		insert(RestaurantDbHelper.createBulkInsertSubproducts(subs));

		// The plain listing returns all three regardless of those flags.
		assertEquals(3, RestaurantDbHelper.listSubProducts(ctx).size());
		ArrayList<SubproductModel> shown = RestaurantDbHelper.getSubProdsForProd(ctx, 160);
		assertEquals(1, shown.size());
		SubproductModel s = shown.get(0);
		assertEquals(1, s.getId());
		assertEquals(160, s.getProduct_id());
		assertEquals("Size 1", s.getName());
		assertEquals("Size sec 1", s.getName_sec_lang());
		assertEquals("Desc 1", s.getDesc());
		assertEquals("Desc sec 1", s.getDesc_sec_lang());
		assertEquals(1.25f, s.getPrice(), EPS);
		assertEquals("2019-05-01", s.getUpdated_at());
		assertTrue(s.isActive() && s.isVisible_online());
	}

	private static OptionGroup group(int id, String holderType, String holderId, int ranking, boolean active) {
		OptionGroup g = new OptionGroup();
		g.setId(id);
		g.setName("Group " + id);
		g.setName_sec_lang("Group sec " + id);
		g.setOption_holder_type(holderType);
		g.setOption_holder_id(holderId);
		g.setRanking(ranking);
		g.setActive(active);
		// Only group 1 is exclusive. Min is the id and max is the id plus 2, so group 1 reads back
		// 1 and 3.
		g.setExlusive(id == 1);
		g.setMin_no_options(id);
		g.setMax_no_options(id + 2);
		g.setUpdated_at("2019-06-0" + id);
		return g;
	}

	private static Options option(int id, int groupId, int ranking, boolean active) {
		Options o = new Options();
		o.setId(id);
		o.setOptiongroup_id(groupId);
		o.setOptionGroup_min(1);
		o.setName("Cheese " + id);
		o.setName_sec_lang("Cheese sec " + id);
		o.setActive(active);
		// Option 2's price is 150 x 2 = 300.
		o.setPrice(150 * id);
		o.setRanking(ranking);
		o.setUpdated_at("2019-06-01");
		return o;
	}

	@Test
	public void optionGroupsAndOptionsComeBackForTheirHolders() {
		insert(RestaurantDbHelper.createBulkInsertOptionGroups(new ArrayList<>(Arrays.asList(
				group(1, "ProductCategory", "5", 1, true),
				group(2, "Subproduct", "77", 2, true),
				group(3, "Subproduct", "77", 1, false),
				group(4, "Subproduct", "78", 1, true)))));

		// Only active groups for subproduct 77 or category 5 come back. Group 3 is inactive and
		// group 4 belongs to subproduct 78, so groups 2 and 1 remain, with 2 first.
		ArrayList<OptionGroup> groups = RestaurantDbHelper.getOptionGroupsForProduct(ctx, 77, 5);
		assertEquals(2, groups.size());
		assertEquals(2, groups.get(0).getId());
		OptionGroup g = groups.get(1);
		assertEquals(1, g.getId());
		assertEquals("Group 1", g.getName());
		assertEquals("Group sec 1", g.getName_sec_lang());
		assertEquals("ProductCategory", g.getOption_holder_type());
		assertEquals("5", g.getOption_holder_id());
		assertEquals(1, g.getRanking());
		assertEquals(1, g.getMin_no_options());
		assertEquals(3, g.getMax_no_options());
		assertEquals("2019-06-01", g.getUpdated_at());
		assertTrue(g.isActive() && g.isExlusive());
		assertFalse(groups.get(0).isExlusive());
		// The plain listing keeps all four groups, inactive and foreign ones included, and the
		// latest date is group 4's.
		assertEquals(4, RestaurantDbHelper.listOptionGroups(ctx).size());
		assertEquals("2019-06-04", RestaurantDbHelper.getLatestOptionDate(ctx));

		insert(RestaurantDbHelper.createBulkInsertOptions(new ArrayList<>(Arrays.asList(
				option(1, 1, 2, true), option(2, 1, 1, true), option(3, 1, 0, false), option(4, 2, 0, true)))));

		assertEquals(4, RestaurantDbHelper.listOptions(ctx).size());
		// Option 3 is inactive and option 4 belongs to group 2, so group 1 gives options 2 and 1,
		// in ascending ranking.
		ArrayList<Options> options = RestaurantDbHelper.getOptionsForOptionGroup(ctx, 1);
		assertEquals(2, options.size());
		Options o = options.get(0);
		assertEquals(2, o.getId());
		assertEquals(1, o.getOptiongroup_id());
		assertEquals(1, o.getOptionGroup_min());
		assertEquals("Cheese 2", o.getName());
		assertEquals("Cheese sec 2", o.getName_sec_lang());
		assertEquals(300, o.getPrice());
		assertEquals(1, o.getRanking());
		assertEquals("2019-06-01", o.getUpdated_at());
		assertTrue(o.isActive());
		assertEquals(1, options.get(1).getId());
	}

	private static DeliveryRegionModel region(int id, String name, boolean active) {
		DeliveryRegionModel r = new DeliveryRegionModel();
		r.setDelfee_city_id(id);
		r.setDelfee_city_name(name);
		r.setActive(active);
		// Values scale with the id, so region 2 reads back a fee of 600, a minimum order of 3000,
		// a threshold of 10000 and 500 x 2 = 1000 under it.
		r.setDelfee_price(300 * id);
		r.setUpdated_at("2019-07-0" + id);
		r.setMin_order_price(1500f * id);
		r.setThreshold_price(5000 * id);
		r.setPrice_under_threshold(500 * id);
		return r;
	}

	@Test
	public void regionsComeBackActiveOnes() {
		RestaurantDbHelper.bulkInsert(ctx, RestaurantDbHelper.createBulkInsertRegions(new ArrayList<>(
				Arrays.asList(region(1, "Buda", true), region(2, "Pest", true), region(3, "Obuda", false)))));

		ArrayList<DeliveryRegionModel> regions = RestaurantDbHelper.listRegions(ctx);
		// Region 3 is inactive and is not listed.
		assertEquals(2, regions.size());
		DeliveryRegionModel pest = regions.get(1);
		assertEquals(2, pest.getDelfee_city_id());
		assertEquals("Pest", pest.getDelfee_city_name());
		assertEquals(600, pest.getDelfee_price());
		assertEquals("2019-07-02", pest.getUpdated_at());
		assertEquals(3000f, pest.getMin_order_price(), EPS);
		assertEquals(10000, pest.getThreshold_price());
		assertEquals(1000, pest.getPrice_under_threshold());
		assertTrue(pest.isActive());

		assertEquals(2, RestaurantDbHelper.getRegionID(ctx, "Pest"));
		// An inactive region's name gives -1.
		assertEquals(-1, RestaurantDbHelper.getRegionID(ctx, "Obuda"));
		assertEquals(3000f, RestaurantDbHelper.getRegionByName(ctx, "Pest").getMin_order_price(), EPS);
		// The latest region date is that of inactive region 3.
		assertEquals("2019-07-03", RestaurantDbHelper.getLatestRegionDate(ctx));
	}

	private static DeliveryStreetsModel street(int id, int regionId, boolean active) {
		DeliveryStreetsModel s = new DeliveryStreetsModel();
		s.setId(id);
		s.setDelivery_region_id(regionId);
		s.setName("Fo utca " + id);
		s.setActive(active);
		s.setUpdated_at("2019-08-01");
		s.setPrice(200 * id);
		return s;
	}

	@Test
	public void streetsComeBackActiveOnesOfTheirRegion() {
		insert(RestaurantDbHelper.createBulkInsertStreets(new ArrayList<>(Arrays.asList(
				street(1, 2, true), street(2, 2, false), street(3, 1, true)))));

		// Street 2 is inactive and street 3 is in region 1, leaving street 1 for region 2.
		ArrayList<DeliveryStreetsModel> streets = RestaurantDbHelper.getStreetsforRegions(ctx, 2);
		assertEquals(1, streets.size());
		DeliveryStreetsModel s = streets.get(0);
		assertEquals(1, s.getId());
		assertEquals(2, s.getDelivery_region_id());
		assertEquals("Fo utca 1", s.getName());
		assertEquals("2019-08-01", s.getUpdated_at());
		assertEquals(200, s.getPrice());
		assertTrue(s.isActive());
		// getStreetPrice takes the street id as a string and no region: street 3 of region 1 gives
		// 200 x 3 = 600, while inactive street 2 gives -1.
		assertEquals(600, RestaurantDbHelper.getStreetPrice(ctx, "3"));
		assertEquals(-1, RestaurantDbHelper.getStreetPrice(ctx, "2"));
	}

	/**
	 * Every field except the id and email is the same for each address, so the email is what
	 * separates customers.
	 */
	private static CustomerAddressModel address(int id, String email) {
		CustomerAddressModel a = new CustomerAddressModel();
		a.setId(id);
		a.setEmail(email);
		a.setAddress_name("Home " + id);
		a.setPhone_1("+36301234567");
		a.setCountry("HU");
		a.setState_province_county("Pest");
		a.setCity("Budapest");
		a.setRegion_id(2);
		a.setStreet("Fo utca");
		a.setPremise_number("12/A");
		a.setBuilding("B");
		a.setFloor("3");
		a.setDoor_number("7");
		a.setDoorbell("37");
		a.setAddress_note("Ring twice");
		a.setPostcode("1011");
		a.setStreet_id(9);
		return a;
	}

	@Test
	public void addressesComeBackForTheirCustomerUntilDeleted() {
		RestaurantDbHelper.bulkInsert(ctx, RestaurantDbHelper.createBulkInsertAddresses(new ArrayList<>(
				Arrays.asList(address(1, "anna@example.com"), address(2, "bela@example.com")))));

		ArrayList<CustomerAddressModel> mine = RestaurantDbHelper.listCustomerAdresses(ctx, "anna@example.com");
		assertEquals(1, mine.size());
		CustomerAddressModel a = mine.get(0);
		assertEquals(1, a.getId());
		assertEquals("anna@example.com", a.getEmail());
		assertEquals("Home 1", a.getAddress_name());
		assertEquals("+36301234567", a.getPhone_1());
		assertEquals("HU", a.getCountry());
		assertEquals("Pest", a.getState_province_county());
		assertEquals("Budapest", a.getCity());
		assertEquals(2, a.getRegion_id());
		assertEquals("Fo utca", a.getStreet());
		assertEquals("12/A", a.getPremise_number());
		assertEquals("B", a.getBuilding());
		assertEquals("3", a.getFloor());
		assertEquals("7", a.getDoor_number());
		assertEquals("37", a.getDoorbell());
		assertEquals("Ring twice", a.getAddress_note());
		assertEquals("1011", a.getPostcode());
		assertEquals(9, a.getStreet_id());

		// A one-element array lets the lambda record the callback, since a lambda can only capture
		// effectively final locals. Checking it right after the call requires the callback to have
		// run with TRUE before deleteCustomerAdresses returned.
		final boolean[] called = {false};
		RestaurantDbHelper.deleteCustomerAdresses(ctx, result -> called[0] = Boolean.TRUE.equals(result));
		assertTrue(called[0]);
		// The other customer's address is gone as well, so the delete is not limited to one email.
		assertTrue(RestaurantDbHelper.listCustomerAdresses(ctx, "bela@example.com").isEmpty());
	}

	@Test
	public void aDatabaseOfAnOlderVersionOpensWithItsRows() {
		RestaurantDbHelper.bulkInsert(ctx, RestaurantDbHelper.createBulkInsertAddresses(new ArrayList<>(
				Arrays.asList(address(1, "anna@example.com")))));
		SQLiteDatabase db = new RestaurantDbHelper(ctx).getWritableDatabase();
		// Lowering the stored version and closing makes the next open see an older database, which
		// SQLiteOpenHelper handles with onUpgrade; the listing must still find the row afterwards.
		db.setVersion(RestaurantDbHelper.DATABASE_VERSION - 1);
		db.close();

		assertEquals(1, RestaurantDbHelper.listCustomerAdresses(ctx, "anna@example.com").size());
	}
}
