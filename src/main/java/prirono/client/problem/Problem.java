/*
 * Holds an error report made of an error number, a code written as "http", debug text, named
 * items, messages and an optional attached XML view. Problems are built either through the package
 * constructor and chainable mutators that each return this, or parsed from a "problem" XML node by
 * the static a(XmlNodeView). toXml turns one back into XML, copying the parsed source while it is
 * intact and rebuilding from the fields once any mutator has run. Static helpers also take an
 * existing Problem from other sources or make one on request, and d(String) finds items by name.
 */
package prirono.client.problem;

import prirono.ae;
import prirono.gk;
import prirono.im;
import prirono.j.util.IIterator;
import prirono.j.util.c;
import prirono.tm;
import prirono.um;
import prirono.util.f;
import prirono.util.qc;
import prirono.util.sd;
import prirono.util.xml.XmlNode;
import prirono.util.xml.XmlNodeView;
import prirono.util.xml.i;
import prirono.util.zc;
import prirono.xm;

public final class Problem
  implements tm, xm
{
  /**
   * Named items, filled from "pitem" nodes when parsed and by the a(name...) mutators, and written
   * back through i.a in toXml.
   */
  final c a_3;
  /**
   * Error number; 0 means none and is then left out of toString and the XML.
   */
  public final int d;
  /**
   * Messages, joined with commas into the "msgs" attribute on output and split on commas when
   * parsed.
   */
  final c b_2;
  /**
   * Debug text, written as "debug" and shown first in toString, followed by ": ".
   */
  String c;
  /**
   * Parsed source view; while non-null, toXml copies it instead of rebuilding from the fields.
   */
  XmlNodeView g;
  private XmlNodeView attached;
  /**
   * Value written as "http"; -1 means unset, and d() then asks b.a(this) instead.
   */
  public final int e;

  private String messageList()
  {
    // Joins messages with commas, so "a" and "b" give "a,b", with no comma before the first.
    sd builder = new sd();
    for (int index = 0; index < this.b_2.size(); index++) {
      if (index != 0) builder.b(",");
      builder.a(this.b_2.a(index));
    }
    return builder.toString();
  }

  @Override
  public String toString()
  {
    sd builder = new sd();
    // Order is debug text, items, errno in parentheses, then messages; debug "x" with errno 7
    // gives "x: ", the items, "(7)", then the messages.
    if (this.c != null) builder.b(new StringBuilder(String.valueOf(this.c)).append(": ").toString());
    builder.b(qc.a(this.a_3));
    if (this.d != 0) builder.b("(" + this.d + ")");
    builder.b(qc.a(this.b_2));
    return "" + builder;
  }

  @Override
  public int b()
  {
    return 40099;
  }
  Problem a(int level) {
    ae.a("Constructed problem " + this, level, "problem");
    return this;
  }

  @Override
  public int d()
  {
    // A parsed problem keeps its parsed value, while one built with Problem(int) has -1 and so
    // always defers to b.a(this).
    return this.e != -1 ? this.e : b.a(this);
  }
  private XmlNode toXml() {
    XmlNode node;
    // While the parsed source is still held it is copied as is. Every mutator calls
    // dropParsedSource() to drop it, so changed problems are rebuilt from the fields.
    if (this.g != null) node = XmlNode.a(this.g, true);
    else {
      node = new XmlNode("problem");

      if (this.c != null) node.b("debug", this.c);
      if (this.d != 0) node.b("errno", "" + this.d);
      // "http" is always written through d(), so an unset code is replaced by whatever b.a(this)
      // gives.
      node.b("http", "" + d());
      if (!this.b_2.isEmpty()) node.b("msgs", messageList());
      node.a(i.a(this.a_3));
      // Nested under an "attached" element, the same name the parser reads it back from.
      if (this.attached != null) node.a(new XmlNode("attached").a(this.attached));
    }
    return node;
  }

  public static Problem a(XmlNode node, boolean createDefault)
  {
    XmlNode problemNode = node.a("problem", (XmlNode) null);
    Problem problem;
    // With no problem child, createDefault chooses between b.a() and null; a child that fails to
    // parse never throws, and its error text goes to b.b instead.
    if (problemNode == null) {
      if (createDefault)
        problem = b.a();
      else problem = null;
    }
    else try {
        problem = a(problemNode);
      } catch (f parseError) {
        problem = b.b("" + parseError);
      }
    return problem;
  }

  public static Problem a(XmlNodeView view) throws f
  {
    view.d("problem");
    String debug = view.a("debug", (String) null);
    // A missing errno reads as 0 and a missing http as -1, the same unset markers the constructors
    // use.
    int errno = zc.b(view, "errno", 0);
    int http = zc.b(view, "http", -1);
    c items = new c();
    IIterator iterator = view.e("pitem").b();
    while (iterator.a()) items.a(a.a((XmlNodeView)iterator.b()));
    c messages = new c();
    String messageList = view.a("msgs", (String) null);
    if (messageList != null) messages.a(qc.a(messageList, ',', false));
    // The view itself is kept as the source, so an unchanged parsed problem serialises back to a
    // copy of it.
    Problem problem = new Problem(errno, items, messages, debug, view, http);
    XmlNodeView attached = view.b("attached", null);
    // Set after construction and, unlike the parsed source, not dropped by dropParsedSource().
    if (attached != null) problem.attached = attached.i();
    return problem;
  }

  private Problem(int errno, c items, c messages, String debug, XmlNodeView source, int http) {
    this.a_3 = items;
    this.d = errno;
    this.b_2 = messages;
    this.c = debug;
    this.g = source;
    this.e = http;
  }

  /**
   * Starts with no items, messages or debug text, and with http unset so d() defers.
   */
  Problem(int errno)
  {
    this.a_3 = new c();

    this.b_2 = new c();

    this.d = errno;
    this.e = -1;
  }

  Problem c(String debug) {
    // Overwriting existing debug text is passed to ae.a at level 10 with both the old and the new
    // text.
    if (this.c != null) ae.a("Debug message " + this.c + " replaced with " + debug, 10, "problem");
    this.c = debug;
    dropParsedSource();
    return this;
  }

  Problem b(String message) {
    // Appends a message and, like every mutator, drops the parsed source.
    this.b_2.a(message);
    dropParsedSource();
    return this;
  }

  public String f() {
    return this.c;
  }

  public static Problem a(gk source, boolean create) {
    // If um.a gives a Problem for the source, it is returned unchanged; otherwise create chooses
    // between building one through b.a and returning null.
    Object value = um.a(source.q());

    Problem problem;
    if ((value instanceof Problem))
      problem = (Problem)value;
    else if (create)
      problem = b.a(source.q(), source.e().t());
    else {
      problem = null;
    }
    return problem;
  }

  Problem a(String name)
  {
    // Adds an item with null values; the overloads below wrap one value in an array or take an
    // array.
    this.a_3.c(new a(name, null));
    dropParsedSource();
    return this;
  }

  @Override
  public Object c() {
    return this;
  }

  Problem a(String name, String value) {
    this.a_3.c(new a(name, new String[] { value }));
    dropParsedSource();
    return this;
  }

  public static void a(XmlNode node, Problem problem) {
    // Nothing is appended for null or for the shared b.a instance.
    if ((problem != null) && (problem != b.a)) node.a(problem.toXml());
  }

  public static Problem a(im source)
  {
    return a(source, false);
  }

  public static Problem a(im source, boolean create) {
    // Same as the gk overload, but passes null where that one passes source.e().t().
    Object value = um.a(source.q());

    Problem problem;
    if ((value instanceof Problem))
      problem = (Problem)value;
    else if (create)
      problem = b.a(source.q(), null);
    else {
      problem = null;
    }
    return problem;
  }

  Problem a(Throwable cause) {
    if (this.c != null) ae.a("Debug message " + this.c + " replaced with " + cause, 10, "problem");
    // String.valueOf turns a null cause into the text "null" instead of failing.
    this.c = String.valueOf(cause);
    dropParsedSource();
    return this;
  }

  Problem a(String name, String[] values) {
    this.a_3.c(new a(name, values));
    dropParsedSource();
    return this;
  }

  // drops the parsed source once the problem has been changed
  private void dropParsedSource() {
    // Only the first change after parsing is reported, at level 5; later changes find g already
    // null.
    if (this.g != null) {
      ae.a("Parsed problem modified", 5, "problem");
      this.g = null;
    }
  }

  public a d(String name)
  {
    a found = null;
    // Linear scan that returns the first item whose name equals the argument, or null when none
    // does; later items with the same name are never returned.
    IIterator iterator = this.a_3.b();
    while (iterator.a()) {
      a item = (a)iterator.b();
      if (item.a.equals(name)) {
        found = item;
        break;
      }
    }
    return found;
  }

  public boolean e(String name) {
    return d(name) != null;
  }
  public XmlNodeView a() {
    // Null unless the problem was parsed from XML with an attached element; no mutator changes it.
    return this.attached; } 
  /**
   * Same as a(int) but also passes a context object to ae.a.
   */
  Problem a(Object context, int level) { ae.a(context, "Constructed problem " + this, level, "problem"); return this;
  }
  Problem g() {
    // Uses the fixed level 15.
    a(15); return this;
  }
}
