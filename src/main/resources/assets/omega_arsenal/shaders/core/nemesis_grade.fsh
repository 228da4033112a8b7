#version 150

// Étalonnage de la séquence Nemesis : flux satellite, parasites, orage, impact, négatif, rayons, aberration, flash.
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;

uniform vec2 ScreenSize;
uniform float Aspect;
uniform float Near;
uniform float Far;
uniform float Time;
uniform float Feed;
uniform float Glitch;
uniform float Storm;
uniform float Impact;
uniform float Negative;
uniform float Rays;
uniform vec2 RayCenter;
uniform float Chroma;
uniform float Flash;

in vec2 texCoord;

out vec4 fragColor;

float linearDepth(float z) {
    float n = z * 2.0 - 1.0;
    return 2.0 * Near * Far / (Far + Near - n * (Far - Near));
}

void main() {
    vec2 uv = texCoord;
    float line = floor(uv.y * ScreenSize.y / 4.0);
    uv.x += Glitch * 0.02 * sin(line * 12.9898 + Time * 40.0);
    vec2 shift = vec2(Chroma * 0.006, 0.0);
    vec3 color = vec3(texture(Sampler0, uv + shift).r, texture(Sampler0, uv).g, texture(Sampler0, uv - shift).b);
    float fog = clamp(linearDepth(texture(Sampler1, uv).r) / Far, 0.0, 1.0);
    float grey = dot(color, vec3(0.299, 0.587, 0.114));
    color = mix(color, vec3(grey) * vec3(0.8, 0.85, 0.95) * (1.0 - 0.5 * fog), Storm * 0.6);
    vec3 feed = vec3(0.6, 1.0, 0.9) * grey * (0.85 + 0.15 * sin(texCoord.y * ScreenSize.y * 1.5));
    color = mix(color, feed, Feed);
    vec2 toRay = (texCoord - RayCenter) * vec2(Aspect, 1.0);
    color += vec3(1.0, 0.75, 0.45) * Rays * max(0.0, 1.0 - length(toRay) * 2.0);
    color += vec3(1.0, 0.6, 0.3) * Impact * 0.5;
    color = mix(color, 1.0 - color, Negative);
    color = mix(color, vec3(1.0), Flash);
    fragColor = vec4(color, 1.0);
}
