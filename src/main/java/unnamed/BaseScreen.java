/*
 * Base for screens. Every hook is an empty no-op except getUpdateInterval, which each concrete
 * subclass must supply. Subclasses override only the events they handle.
 */
package unnamed;

/**
 * Callback interface for handling user and timer events.
 */
public abstract class BaseScreen
{
	protected BaseScreen()
	{
	}

	public void onShow()
	{
	}

	public void onHide()
	{
	}

	public abstract long getUpdateInterval();

	public void onTick()
	{
	}

	public void render(Graphics2 graphicsContext)
	{
	}

	public void onKeyPressed(int keyCode)
	{
	}

	public void onPointerPressed(int x, int y)
	{
	}

	public void onResume()
	{
	}

	public void onDestroy()
	{
	}
}
