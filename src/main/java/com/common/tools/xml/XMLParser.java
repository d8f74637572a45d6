/*
 * Turns XML into beans with reflection. parseXml gives the root element. parseXmlToBean walks the
 * bean's class chain and, for each annotated field, resolves its tagPath through findElements and
 * childElements. It then stores either a String or, for collections, a list of beans built by the
 * same method recursively. setValue picks the setter, XMLPojo or direct field write for each
 * value.
 */
package com.common.tools.xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills beans from a DOM tree by their {@link XmlMapping} annotations.
 * <ul>
 * <li>tagPath is relative to the element being parsed: "." is the element itself, "a/b" its
 * children a, then their children b. A first step that names the element itself and no child of it
 * is skipped, so "wlb/x" also reads x under a root named wlb.</li>
 * <li>attributeName reads that attribute; without it the element's text is read. The value is
 * stored as a String. A missing element or attribute leaves the field as it is.</li>
 * <li>type TYPE_COLLECTION makes a list of genericType, one bean per matching element, each
 * parsed with that element as its ".".</li>
 * <li>Values go through the field's setter (set + the capitalised field name), else
 * {@link XMLPojo#set}, else straight into the field. Fields of the superclasses are mapped
 * too.</li>
 * </ul>
 */
public class XMLParser {

	/**
	 * Parses the stream and returns the root element.
	 */
	protected Element parseXml(InputStream is) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		return builder.parse(is).getDocumentElement();
	}

	protected void parseXmlToBean(Element element, Object bean) throws Exception {
		// The subclass comes first, then its superclasses. The setter lookup in setValue always
		// starts at the bean's real class.
		for (Class<?> clazz = bean.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				XmlMapping mapping = field.getAnnotation(XmlMapping.class);
				if (mapping == null) {
					continue;
				}
				List<Element> elements = findElements(element, mapping.tagPath());
				if (mapping.type() == XmlMapping.TYPE_COLLECTION) {
					// genericType is a fully qualified class name, and newInstance needs a
					// no-argument constructor on that class.
					Class<?> itemClass = Class.forName(mapping.genericType());
					List<Object> list = new ArrayList<Object>();
					for (Element item : elements) {
						Object itemBean = itemClass.newInstance();
						// The matched element becomes "." for the item, so its own tagPaths are
						// relative to it.
						parseXmlToBean(item, itemBean);
						list.add(itemBean);
					}
					// Set even when nothing matched: an empty list replaces the field's value,
					// whereas single values are left alone.
					setValue(bean, field, list);
				} else if (!elements.isEmpty()) {
					// Only the first match is read when the path hits several elements.
					Element target = elements.get(0);
					String text;
					if (mapping.attributeName().length() > 0) {
						// getAttribute gives "" for a missing attribute, so hasAttribute tells
						// absent apart from empty.
						if (!target.hasAttribute(mapping.attributeName())) {
							continue;
						}
						text = target.getAttribute(mapping.attributeName());
					} else {
						// Joins the text of all descendants, not just the element's own text
						// nodes.
						text = target.getTextContent();
					}
					setValue(bean, field, text);
				}
			}
		}
	}

	private List<Element> findElements(Element element, String tagPath) {
		List<Element> current = new ArrayList<Element>();
		current.add(element);
		// "" or "." gives just the element. For the root <wlb> and "wlb/item/name": the step wlb
		// matches no child, so it is skipped; then every item child is taken, then every name
		// under all of them.
		String[] steps = tagPath.split("/");
		for (int i = 0; i < steps.length; i++) {
			String step = steps[i].trim();
			if (step.length() == 0 || step.equals(".")) {
				continue;
			}
			List<Element> next = new ArrayList<Element>();
			for (Element parent : current) {
				next.addAll(childElements(parent, step));
			}
			// Only a first step is skipped. A leading "/" makes the first step empty, so "/wlb/x"
			// does not skip wlb. A root that has a child of the same name descends into it.
			if (next.isEmpty() && i == 0 && step.equals(element.getTagName())) {
				// "wlb/..." read from a root that is itself wlb.
				continue;
			}
			current = next;
		}
		return current;
	}

	private List<Element> childElements(Element parent, String tagName) {
		List<Element> children = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Direct children only, compared by exact node name, including any prefix.
			if (node.getNodeType() == Node.ELEMENT_NODE && tagName.equals(node.getNodeName())) {
				children.add((Element) node);
			}
		}
		return children;
	}

	private void setValue(Object bean, Field field, Object value) throws Exception {
		String name = field.getName();
		// For example, field rate gives setRate.
		String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method setter = findSetter(bean.getClass(), setterName, field.getType());
		if (setter != null) {
			setter.setAccessible(true);
			setter.invoke(bean, value);
		} else if (bean instanceof XMLPojo) {
			((XMLPojo) bean).set(name, value);
		} else {
			field.setAccessible(true);
			field.set(bean, value);
		}
	}

	private Method findSetter(Class<?> clazz, String name, Class<?> type) {
		// getDeclaredMethod matches the exact parameter type, searching from the class up to the
		// first match, so private setters of superclasses are found as well.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, type);
			} catch (NoSuchMethodException e) {
				// Look in the superclass.
			}
		}
		return null;
	}

}
