/*
 * Exercises bean copying, bean dumping, custom property inspection, cause setting, value casting
 * and expression splitting against two small beans. Source and Target differ on purpose: age is
 * String versus int, count is Long versus Integer, and companyNr versus companyUid needs suffix
 * matching. Target also carries nested, array, List, Map and holder properties, so the map copy
 * reaches each form of property path.
 */
package com.drasavo.commons.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drasavo.commons.TypeCastUtility;
import com.drasavo.commons.beans.internal.DefaultResolver;
import com.drasavo.commons.beans.internal.NestedNullException;
import com.drasavo.commons.exception.ProcessingException;
import com.drasavo.commons.holders.IHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BeanUtilityTest {

  /**
   * Copy source: companyNr and count have getters only, and name starts as null so that null
   * handling can be checked.
   */
  public static class Source {
    private String m_age = "42";
    private Long m_count = 7L;
    private String m_companyNr = "c1";
    private String m_name;

    public String getAge() { return m_age; }
    public void setAge(String age) { m_age = age; }
    public Long getCount() { return m_count; }
    public String getCompanyNr() { return m_companyNr; }
    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
  }

  /**
   * Copy target: tags, list, extra and holder have no setters, so writes to them must go through
   * the object that the getter returns.
   */
  public static class Target {
    private int m_age;
    private Integer m_count;
    private String m_companyUid;
    private String m_name = "kept";
    private Target m_parent;
    private String[] m_tags = {"a", "b"};
    private List<String> m_list = new ArrayList<String>(Arrays.asList("x"));
    private Map<String, Object> m_extra = new HashMap<String, Object>();
    private IntHolder m_holder = new IntHolder();
    private double m_ratio = 0.5;

    public int getAge() { return m_age; }
    public void setAge(int age) { m_age = age; }
    public Integer getCount() { return m_count; }
    public void setCount(Integer count) { m_count = count; }
    public String getCompanyUid() { return m_companyUid; }
    public void setCompanyUid(String companyUid) { m_companyUid = companyUid; }
    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public Target getParent() { return m_parent; }
    public void setParent(Target parent) { m_parent = parent; }
    public String[] getTags() { return m_tags; }
    public List<String> getList() { return m_list; }
    public Map<String, Object> getExtra() { return m_extra; }
    public IntHolder getHolder() { return m_holder; }
    public double getRatio() { return m_ratio; }
    public void setRatio(double ratio) { m_ratio = ratio; }
  }

  /**
   * Holder behind Target.holder; setting holder puts the value into this object instead of
   * replacing it.
   */
  public static class IntHolder implements IHolder<Integer> {
    private Integer m_value;

    public Integer getValue() { return m_value; }
    public void setValue(Integer value) { m_value = value; }
    public Class<Integer> getHolderType() { return Integer.class; }
  }

  @Test
  public void copyBeanToBean() throws Exception {
    Target t = new Target();
    // With both flags true, the assertions expect "42" cast to int 42, Long 7 to Integer 7,
    // companyNr to reach companyUid, and the null name to leave "kept". With both flags false,
    // neither of the last two happens.
    BeanUtility.copyProperties(t, new Source(), true, true);
    assertEquals(42, t.getAge());
    assertEquals(Integer.valueOf(7), t.getCount());
    assertEquals("c1", t.getCompanyUid());
    assertEquals("kept", t.getName());
    Target exact = new Target();
    BeanUtility.copyProperties(exact, new Source(), false, false);
    assertNull(exact.getCompanyUid());
    assertNull(exact.getName());
  }

  @Test
  public void copyMapToBean() throws Exception {
    Target t = new Target();
    t.setParent(new Target());
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("age", "43");
    // A null value: the copy with true must leave "kept", while the copy with false below must
    // write null.
    map.put("name", null);
    map.put("parent.name", "nested");
    // tags is an array without a setter, so index 1 is set inside the existing array.
    map.put("tags[1]", "B");
    map.put("list[0]", "X");
    // The key k.1 contains a dot, but the resolver keeps it inside the parentheses, so this is one
    // segment, not two.
    map.put("extra(k.1)", "v");
    // holder has no setter, so the String "9" is expected to arrive as Integer 9 inside the
    // IntHolder.
    map.put("holder", "9");
    // parent.parent is null here; the map copy is expected not to fail on it, unlike the direct
    // copyProperty at the end.
    map.put("parent.parent.name", "missing step");
    BeanUtility.copyProperties(t, map, true, BeanUtility.COMMON_SUFFIXES);
    assertEquals(43, t.getAge());
    assertEquals("kept", t.getName());
    assertEquals("nested", t.getParent().getName());
    assertArrayEquals(new String[]{"a", "B"}, t.getTags());
    assertEquals(Arrays.asList("X"), t.getList());
    assertEquals("v", t.getExtra().get("k.1"));
    assertEquals(Integer.valueOf(9), t.getHolder().getValue());
    BeanUtility.copyProperties(t, map, false, BeanUtility.COMMON_SUFFIXES);
    assertNull(t.getName());
    try {
      // The same null step through a single-property copy must throw NestedNullException instead
      // of being skipped.
      BeanUtility.copyProperty(t, "parent.parent.name", "x");
      fail("null step passed");
    }
    catch (NestedNullException e) {
      // expected
    }
  }

  @Test
  public void dumpBeanSkipsZerosAndEmptyStrings() {
    Target t = new Target();
    // An empty name, together with the default age 0, must both be left out of the dump.
    t.setName("");
    String dump = BeanUtility.dumpBean(t);
    assertTrue(dump, dump.startsWith("<Target>\n"));
    assertTrue(dump, dump.contains(" ratio: 0.5\n"));
    // An array is shown as ARRAY[length], then its element class, each level indented by one more
    // space.
    assertTrue(dump, dump.contains(" tags: \n  ARRAY[2]\n   <String>\n"));
    assertFalse(dump, dump.contains("age"));
    assertFalse(dump, dump.contains("name"));
  }

  @Test
  public void customPropertyInspector() throws Exception {
    CustomPropertyInspector inspector = new CustomPropertyInspector();
    Target from = new Target();
    from.setAge(5);
    // The filter is given as "RATIO" and ratio is still excluded, so the exclusion ignores case.
    Map<String, Object> props = inspector.getCustomProperties(from, Object.class, new ExclusionPropertyFilter("RATIO"));
    assertEquals(5, props.get("age"));
    assertFalse(props.containsKey("ratio"));
    Target to = new Target();
    to.setRatio(2);
    // Because ratio is excluded, to keeps 2.0 while age 5 is copied.
    inspector.copyCustomProperties(from, Object.class, to, new ExclusionPropertyFilter("ratio"));
    assertEquals(5, to.getAge());
    assertEquals(2, to.getRatio(), 0);
    Map<String, Object> values = new HashMap<String, Object>();
    values.put("age", "6");
    inspector.setCustomProperties(to, values, false);
    assertEquals(6, to.getAge());
    values.put("age", "six");
    // With true, the value "six" that cannot be converted is skipped and age stays 6; with false
    // below, it raises ProcessingException.
    inspector.setCustomProperties(to, values, true);
    assertEquals(6, to.getAge());
    try {
      inspector.setCustomProperties(to, values, false);
      fail("six became a number");
    }
    catch (ProcessingException e) {
      // expected
    }
  }

  @Test
  public void initCauseOnlyOnce() {
    Exception e = new Exception();
    assertTrue(BeanUtility.initCause(e, new RuntimeException()));
    // A cause is already set, so the second call reports false instead of throwing.
    assertFalse(BeanUtility.initCause(e, new RuntimeException()));
  }

  @Test
  public void castValueRules() {
    assertEquals(0, TypeCastUtility.castValue(null, int.class));
    assertEquals(Boolean.FALSE, TypeCastUtility.castValue(null, boolean.class));
    assertNull(TypeCastUtility.castValue(null, Integer.class));
    // " 2.5" is trimmed, parsed as BigDecimal 2.5, then floatValue gives 2.5f.
    assertEquals(2.5f, TypeCastUtility.castValue(" 2.5", float.class));
    // Integer 3 is not a Long, so it goes through BigDecimal("3").longValue().
    assertEquals(3L, TypeCastUtility.castValue(3, Long.class));
    assertEquals("3", TypeCastUtility.castValue(3, String.class));
    assertEquals(Boolean.TRUE, TypeCastUtility.castValue("true", Boolean.class));
    assertEquals('c', TypeCastUtility.castValue("c", char.class));
    try {
      // Object is neither a Number nor a String, so no rule applies, and the message names both
      // classes.
      TypeCastUtility.castValue(new Object(), Integer.class);
      fail("object became a number");
    }
    catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().contains("java.lang.Object to java.lang.Integer"));
    }
  }

  @Test
  public void resolverSplitsExpressions() {
    // next stops at the first '.' outside brackets. The '.' in k.1 lies inside the parentheses, so
    // the first segment is a(k.1), and remove also skips the '.' after it.
    String expression = "a(k.1).b[2].c";
    assertEquals("a(k.1)", DefaultResolver.next(expression));
    assertEquals("b[2].c", DefaultResolver.remove(expression));
    assertEquals("a", DefaultResolver.getProperty(expression));
    assertEquals("k.1", DefaultResolver.getKey(expression));
    assertEquals(-1, DefaultResolver.getIndex(expression));
    assertEquals(2, DefaultResolver.getIndex("b[2].c"));
    assertNull(DefaultResolver.getKey("b[2].c"));
    // b[2] has no segment after it, so remove gives null and hasNested gives false.
    assertFalse(DefaultResolver.hasNested("b[2]"));
  }
}
