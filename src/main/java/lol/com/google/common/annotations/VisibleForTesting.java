package lol.com.google.common.annotations;

/**
 * 当类成员因为Junit测试原因，设置为public或package-private时，使用该注解表示，动机存在于jUnit测试之因，不该被公开.
 * 因此如非十分有必要，不要使用此注解.<br/>
 * 正常开发过程中，如果不是因为测试原因创立了方法，请将这个方法声明为private.<br/>
 * For english:<br/>
 * <h2>The annotated element is visible only for testing.</h2>
 * Dans un contexte idéal, les membres de la classe se déclareront comme privés,
 * si une classe doit accéder aux membres d'une autre classe,
 * ils se déclareront généralement comme paquet - privé (package access).
 * Cependant, parfois, pour des tests, ces visibilitères seront publique (public),
 * cette balise est utilisée pour indiquer que cet élément est de visibilité public,
 * au lieu de la visibility intuitive: package-private.
 *
 */
@GwtCompatible
public @interface VisibleForTesting {}
