// Stand-in for the LuckPerms plug-in: the real net.luckperms.api interfaces that Utils calls, answered
// through java.lang.reflect.Proxy over each player's prefix and suffix (null where none is set).
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;

public class LuckPermsPlugin implements InvocationHandler
{
	/**
	 * Prefixes and suffixes by player UUID.
	 */
	public static final Map<UUID, String> prefixes = new HashMap<>();
	public static final Map<UUID, String> suffixes = new HashMap<>();
	private final UUID user;

	private LuckPermsPlugin(UUID user)
	{
		this.user = user;
	}

	/**
	 * Registers with LuckPermsProvider, as the LuckPerms plug-in does when it is enabled.
	 */
	public static void register() throws ReflectiveOperationException
	{
		Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
		register.setAccessible(true);
		register.invoke(null, proxy(LuckPerms.class, null));
	}

	private static Object proxy(Class<?> type, UUID user)
	{
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new LuckPermsPlugin(user));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
	{
		switch (method.getName())
		{
			case "getUser":
				return proxy(method.getReturnType(), (UUID) args[0]);
			case "getUserManager":
			case "getContextManager":
			case "getContext":
			case "getQueryOptions":
			case "getCachedData":
			case "getPermissionData":
			case "getMetaData":
				return proxy(method.getReturnType(), user);
			case "getPrefix":
				return prefixes.get(user);
			case "getSuffix":
				return suffixes.get(user);
			default:
				throw new UnsupportedOperationException(method.getName());
		}
	}
}
